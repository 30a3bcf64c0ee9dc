/*
 * Runs one agent through its whole life on a hub and compares the captured UTF-8 console output
 * with the expected lines in order.
 */
package test.agentu;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import selrevio.agentu.ServerAU;
import selrevio.agentu.util.AgentLogger;
import selrevio.hubudp.Hub;
import selrevio.hubudp.HubUdp;
import selrevio.util.base.LaunchOption;

public class AgentHelloByeTest {

    @Test
    public void agentWritesItsLinesAndLeavesItsSpaceWhenStopped() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Hub hub = HubUdp.joinHub(new LaunchOption(new String[] { "-hubport", "7780" }), false);
        System.setOut(new PrintStream(output, true, "UTF-8"));
        try {
            ServerAU servau = ServerAU.newServer(hub);
            int agent_id = servau.createAgent(AgentHelloBye.class, null);
            // Mode 3 is LOG plus STATE, so both kinds are printed.
            new AgentLogger(servau, 3).observeAgent(agent_id);
            servau.runAgent(agent_id);
            servau.pauseAgent(agent_id);
            servau.resumeAgent(agent_id);
            servau.stopAgent(agent_id);
        } finally {
            System.setOut(console);
        }
        // Local tags change synchronously, so any world tag left after stopAgent means the avatar
        // did not leave.
        hub.getLocalSpot().getTag("world", args -> fail("participant resté : " + args));
        String log = "[AgentLogger] AgentHelloBye-1 : ";
        // The null name and first id give AgentHelloBye-1; on pause and resume the state line
        // precedes the event line, then the agent's line, while on stop the agent's line precedes
        // STOPPED.
        String[] expected = { log + "état RUNNING", log + "avatar branché sur le slot space du space world",
                "Hello ! I am AgentHelloBye-1", log + "état PAUSED", log + "évènement 10 envoyé",
                "I am AgentHelloBye-1 and i go sleep, Good night !", log + "état RUNNING", log + "évènement 11 envoyé",
                "Good morning ! I am AgentHelloBye-1 and i wake up.", "I was AgentHelloBye-1, Bye !",
                log + "état STOPPED" };
        assertEquals(String.join("\n", expected) + "\n", output.toString("UTF-8"));
    }
}
