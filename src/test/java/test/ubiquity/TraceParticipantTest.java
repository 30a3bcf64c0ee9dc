/*
 * Starts TraceParticipant on port 7740, then a second hub in this process enters p1 in world and
 * p2 in autre, and checks from the captured output that only p1 is reported, added and then
 * removed.
 */
package test.ubiquity;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import selrevio.hubudp.Hub;
import selrevio.hubudp.HubUdp;
import selrevio.ubiquity.Ubiquity;
import selrevio.ubiquity.space.Avatar;
import selrevio.util.base.LaunchOption;

public class TraceParticipantTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Datagrams arrive on the hub's receive thread, so this polls every 100 ms up to 50 times
     * before failing with the whole output as message.
     */
    private void waitFor(String line) throws InterruptedException {
        for (int i = 0; i < 50 && !output.toString().contains(line); i++)
            Thread.sleep(100);
        assertTrue(output.toString(), output.toString().contains(line));
    }

    @Test
    public void reportsParticipantsOfItsSpaceOnly() throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(output, true, "UTF-8"));
        try {
            TraceParticipant.main(new String[] { "-hubport", "7740" });
            // Un datagramme mal formé ne doit pas arrêter l'écoute
            new java.net.DatagramSocket().send(new java.net.DatagramPacket(new byte[] { 0, 0, 0, 1, 0, 0, -1, -1, -1,
                    -1 }, 10, java.net.InetAddress.getLoopbackAddress(), 7740));
            // Binds the first free port from 7740 within the 16-port range; publish sends to each
            // other port of that range.
            Hub hub = HubUdp.joinHub(new LaunchOption(new String[] { "-hubport", "7740" }), false);
            Ubiquity.getSpace(hub, "autre").enter("p2");
            Avatar avatar = Ubiquity.getSpace(hub, "world").enter("p1");
            String participant = " du participant : participant_id = p1 // host_global_id = "
                    + hub.getLocalSpot().getIdGlobal() + " [";
            waitFor("* Ajout" + participant + "1]\n");
            // leave removes the tag and publishes at once, so the next datagram carries no world
            // tag for p1.
            avatar.leave();
            waitFor("* Retrait" + participant + "0]\n");
            assertFalse(output.toString().contains("p2"));
        } finally {
            System.setOut(console);
        }
    }
}
