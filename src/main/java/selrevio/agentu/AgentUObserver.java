package selrevio.agentu;

/**
 * Observes an agent of a server.
 */
public interface AgentUObserver {

    /** Called for each state change of the agent (kind AgentLogger.STATE) and each message logged for it (LOG). */
    void observe(AgentUDescriptor aud, int kind, String message);
}
