package selrevio.agentu;

import java.util.LinkedHashMap;
import java.util.Map;

import selrevio.agentu.util.AgentLogger;
import selrevio.agentu.util.AgentUAdapter;
import selrevio.hubudp.Hub;
import selrevio.ubiquity.Ubiquity;
import selrevio.ubiquity.space.Avatar;

/**
 * The agent server: creates, runs, pauses, resumes and stops agents, and plugs their avatars in the spaces of its hub.
 * When the program ends, each agent still running or paused is stopped.
 */
public class ServerAU {

    private final Hub hub;
    private final Map<Integer, AgentUDescriptor> agents = new LinkedHashMap<>();

    private ServerAU(Hub hub) {
        this.hub = hub;
    }

    /** @return a new server, whose agents get their avatars in the spaces of the hub */
    public static ServerAU newServer(Hub hub) {
        ServerAU server = new ServerAU(hub);
        // At exit the hook stops each agent still running or paused, so its avatars take their
        // tags off the hub.
        Runtime.getRuntime().addShutdownHook(new Thread(server::stopAll));
        return server;
    }

    /** @return the id of a new agent, made by its class's constructor; a null name gives "SimpleClassName-id" */
    public synchronized int createAgent(Class<? extends AgentUAdapter> agent_class, String name) {
        // Ids start at 1 and follow the count of agents. A constructor that fails adds nothing, so
        // the next agent gets the same id.
        int agent_id = agents.size() + 1;
        try {
            AgentUAdapter agent = agent_class.getDeclaredConstructor().newInstance();
            // With no name, the first AgentHelloBye agent is named "AgentHelloBye-1".
            name = name == null ? agent_class.getSimpleName() + "-" + agent_id : name;
            agents.put(agent_id, new AgentUDescriptor(agent_id, name, agent));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("[ServerAU] agent impossible à créer : " + agent_class.getName(), e);
        }
        return agent_id;
    }

    /** Registers an observer of an agent. */
    public synchronized void addObserver(int agent_id, AgentUObserver observer) {
        // An unknown id throws NullPointerException.
        agents.get(agent_id).observers.add(observer);
    }

    /** Runs an agent: calls its start, then plugs an avatar for each slot of its social_specif ("slot : space;"). */
    public synchronized void runAgent(int agent_id) {
        AgentUDescriptor aud = agents.get(agent_id);
        // Observers hear of RUNNING before the agent's start runs.
        setState(aud, "RUNNING");
        aud.agent.start(aud, agent_id);
        String specif = "";
        try {
            // Read as a static String field. Without a public field social_specif, specif stays
            // empty and no avatar is plugged.
            specif = (String) aud.agent.getClass().getField("social_specif").get(null);
        } catch (ReflectiveOperationException e) {
            // Pas de slot social
        }
        // Example: "space : world;" gives profile "space" and space "world". An entry without a
        // colon, or an empty specif, is skipped.
        for (String entry : specif.split(";")) {
            String[] slot = entry.split(":");
            if (slot.length < 2)
                continue;
            String profile = slot[0].trim(), space_name = slot[1].trim();
            // Entering publishes a tag named after the space, with the agent's name as its only
            // arg.
            Avatar avatar = Ubiquity.getSpace(hub, space_name).enter(aud.getName());
            aud.avatars.add(avatar);
            tell(aud, AgentLogger.LOG, "avatar branché sur le slot " + profile + " du space " + space_name);
            aud.agent.notifyPlugAvatar(aud, profile, avatar, agent_id);
        }
    }

    /** Pauses an agent: sends it the event 10. */
    public synchronized void pauseAgent(int agent_id) {
        signal(agents.get(agent_id), "PAUSED", 10);
    }

    /** Runs a paused agent again: sends it the event 11. */
    public synchronized void resumeAgent(int agent_id) {
        signal(agents.get(agent_id), "RUNNING", 11);
    }

    /** Stops an agent: calls its stop and takes its avatars out of their spaces. */
    public synchronized void stopAgent(int agent_id) {
        AgentUDescriptor aud = agents.get(agent_id);
        // stop runs while the avatars are still in their spaces. They leave after it, and only
        // then does the state become STOPPED.
        aud.agent.stop(aud, agent_id);
        aud.avatars.forEach(Avatar::leave);
        // With the list cleared, a later stop has no avatar left to take out.
        aud.avatars.clear();
        setState(aud, "STOPPED");
    }

    /**
     * Runs on the shutdown hook's thread. It takes the server lock, so it waits for any call in
     * progress.
     */
    private synchronized void stopAll() {
        for (AgentUDescriptor aud : agents.values())
            if (aud.state.equals("RUNNING") || aud.state.equals("PAUSED"))
                stopAgent(aud.id);
    }

    /**
     * The order is state, then log, then the agent's event. Callers hold the server lock.
     */
    private void signal(AgentUDescriptor aud, String state, int code) {
        setState(aud, state);
        tell(aud, AgentLogger.LOG, "évènement " + code + " envoyé");
        aud.agent.event(aud, code, aud.id);
    }

    private void setState(AgentUDescriptor aud, String state) {
        aud.state = state;
        tell(aud, AgentLogger.STATE, "état " + state);
    }

    private void tell(AgentUDescriptor aud, int kind, String message) {
        // Observers run on the caller's thread, inside the server lock.
        aud.observers.forEach(observer -> observer.observe(aud, kind, message));
    }
}
