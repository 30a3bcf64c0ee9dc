package selrevio.agentu.util;

import selrevio.agentu.AgentUDescriptor;
import selrevio.agentu.AgentUObserver;
import selrevio.agentu.ServerAU;

/**
 * Prints, with the agent's name, its state changes (mode bit STATE) and the messages that the server logs for it (mode
 * bit LOG).
 */
public class AgentLogger implements AgentUObserver {

    /** The mode bits. */
    public static final int LOG = 1, STATE = 2;

    private final ServerAU server;
    private final int mode;

    /** @param mode LOG, STATE or both */
    public AgentLogger(ServerAU server, int mode) {
        this.server = server;
        this.mode = mode;
    }

    /** Registers this logger with the server for that agent. */
    public void observeAgent(int agent_id) {
        server.addObserver(agent_id, this);
    }

    @Override
    public void observe(AgentUDescriptor aud, int kind, String message) {
        // kind is one bit, so mode 3 (LOG | STATE) prints both kinds and mode 1 prints only LOG
        // messages.
        if ((mode & kind) != 0)
            System.out.println("[AgentLogger] " + aud.getName() + " : " + message);
    }
}
