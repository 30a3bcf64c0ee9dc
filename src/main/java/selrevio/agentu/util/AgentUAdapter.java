package selrevio.agentu.util;

import selrevio.agentu.AgentUDescriptor;
import selrevio.ubiquity.space.Avatar;

/**
 * The base class of agents: empty bodies, for each agent to override. The contexte is the agent's id.
 */
public abstract class AgentUAdapter {

    /** Called when the agent runs. */
    public void start(AgentUDescriptor aud, int contexte) {
    }

    /** Called when the agent stops. */
    public void stop(AgentUDescriptor aud, int contexte) {
    }

    /** Called for each event sent to the agent (10: paused, 11: running again). */
    public void event(AgentUDescriptor aud, int code, int contexte) {
    }

    /** Called when an avatar of the agent is plugged in the space of its slot (profile). */
    public void notifyPlugAvatar(AgentUDescriptor aud, String profile, Avatar avatar, int contexte) {
    }
}
