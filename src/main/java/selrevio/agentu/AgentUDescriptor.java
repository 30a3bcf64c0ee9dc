package selrevio.agentu;

import java.util.ArrayList;
import java.util.List;

import selrevio.agentu.util.AgentUAdapter;
import selrevio.ubiquity.space.Avatar;

/**
 * What the server knows of one agent.
 */
public class AgentUDescriptor {

    final int id;
    final String name;
    final AgentUAdapter agent;
    /**
     * Set by ServerAU to RUNNING, PAUSED or STOPPED; stopAll reads it to pick the agents it must
     * stop.
     */
    String state = "CREATED";
    final List<Avatar> avatars = new ArrayList<>();
    final List<AgentUObserver> observers = new ArrayList<>();

    AgentUDescriptor(int id, String name, AgentUAdapter agent) {
        this.id = id;
        this.name = name;
        this.agent = agent;
    }

    /** @return the name of the agent */
    public String getName() {
        return name;
    }
}
