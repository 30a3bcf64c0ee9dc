package selrevio.hubudp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import selrevio.util.base.LaunchOption;
import selrevio.util.value.Value;

/**
 * A hub over UDP: its members bind ports PORT..PORT+15 of one address, and each sends its local spot's tags to the
 * others every 500 ms and at once after a change. A member not heard from for 2 s has left. Datagram: the tag count,
 * then each tag's name, arg count and args.
 */
public class HubUdp implements Hub {

    /**
     * Times are in ms: PERIOD between publishes, TIMEOUT before a silent member is dropped. RANGE
     * ports from the first, e.g. 7700..7715.
     */
    static final int DEFAULT_PORT = 7700, RANGE = 16, PERIOD = 500, TIMEOUT = 2000;

    private record Tag(String name, Value args) {
    }

    private final DatagramSocket socket;
    private final int firstPort;
    private final HubSpot local;
    /**
     * Other members, keyed by the port they send from.
     */
    private final Map<Integer, HubSpot> spots = new HashMap<>();
    private final List<Consumer<Spot>> listeners = new ArrayList<>();

    private HubUdp(DatagramSocket socket, int first_port) {
        this.socket = socket;
        this.firstPort = first_port;
        local = new HubSpot(socket.getLocalPort());
    }

    /** @return the launch options of the hub, one per line, each after indent, under a title line if title */
    public static String hubOptions(String indent, boolean title) {
        return (title ? " Options du hub :\n" : "") + indent + "-hubport PORT : premier port UDP du hub (" + DEFAULT_PORT
                + " par défaut)\n" + indent + "-hubip ADRESSE : adresse des membres du hub (bouclage par défaut)";
    }

    /**
     * Joins the hub of the options (-hubport, -hubip): binds the first free port of its range and starts to share tags.
     * When verbose, prints which spot joined which hub.
     */
    public static Hub joinHub(LaunchOption options, boolean verbose) {
        // A -hubport given without a value falls back to 7700. A value that is not a number throws
        // NumberFormatException.
        int first_port = Integer.parseInt(options.val("hubport", "" + DEFAULT_PORT));
        try {
            String ip = options.val("hubip", null);
            // Without -hubip, members meet on the loopback address, so only processes on this
            // machine can join.
            InetAddress address = ip == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(ip);
            // Tries each port of the range in turn. The first free one becomes this member's port
            // and id.
            for (int port = first_port;; port++)
                try {
                    HubUdp hub = new HubUdp(new DatagramSocket(port, address), first_port);
                    if (verbose)
                        System.out.println("[HubUdp] le spot " + hub.local.getIdGlobal() + " a rejoint le hub "
                                + address.getHostAddress() + ":" + first_port);
                    // receive loops for the life of the process. tick publishes at once (delay 0),
                    // then every PERIOD.
                    new Thread(hub::receive, "HubUdp").start();
                    Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(hub::tick, 0, PERIOD,
                            TimeUnit.MILLISECONDS);
                    return hub;
                } catch (BindException e) {
                    // Port occupé : essaie le suivant, tant qu'il en reste
                    if (port == first_port + RANGE - 1)
                        throw e;
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Spot getLocalSpot() {
        return local;
    }

    @Override
    public void addTag(String name, Value args) {
        // Duplicates are kept: the same tag added twice is listed twice, and removeTag takes out
        // one of them.
        changeLocal(tags -> tags.add(new Tag(name, args)));
    }

    @Override
    public void removeTag(String name, Value args) {
        changeLocal(tags -> tags.remove(new Tag(name, args)));
    }

    @Override
    public synchronized void addSpotListener(Consumer<Spot> listener) {
        listeners.add(listener);
        listener.accept(local);
        spots.values().forEach(listener);
    }

    private synchronized void changeLocal(Consumer<List<Tag>> change) {
        // Copy, change, then swap: readers of the volatile local.tags always see a whole list,
        // never one being changed.
        List<Tag> tags = new ArrayList<>(local.tags);
        change.accept(tags);
        local.tags = tags;
        // The change is sent at once instead of waiting for the next tick; only then are local
        // listeners told.
        publish();
        tell(local);
    }

    private void tell(HubSpot spot) {
        // Listeners run on the calling thread while the hub lock is held.
        listeners.forEach(listener -> listener.accept(spot));
    }

    /** Envoie les tags du spot local aux autres ports du hub. */
    private void publish() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Example: one tag "world" with arg "p1" takes 4 + (2+5) + 4 + (2+2) = 19 bytes, as
            // writeUTF puts a 2-byte length before the text.
            out.writeInt(local.tags.size());
            for (Tag tag : local.tags) {
                out.writeUTF(tag.name());
                out.writeInt(tag.args().args().size());
                for (String arg : tag.args().args())
                    out.writeUTF(arg);
            }
            // Sends to every port of the range but its own, bound or not, always at the socket's
            // own address.
            for (int port = firstPort; port < firstPort + RANGE; port++)
                if (port != local.ctarget)
                    socket.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), socket.getLocalAddress(), port));
        } catch (IOException e) {
            // Envoi impossible : il sera refait au prochain tour
        }
    }

    private void receive() {
        while (true) {
            // 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut.
            DatagramPacket packet = new DatagramPacket(new byte[65507], 65507);
            try {
                socket.receive(packet);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData()));
                List<Tag> tags = new ArrayList<>();
                // A negative count reads as zero tags. A datagram cut short throws IOException
                // before heard, so no spot changes.
                for (int n = in.readInt(); n > 0; n--) {
                    String name = in.readUTF();
                    List<String> args = new ArrayList<>();
                    for (int i = in.readInt(); i > 0; i--)
                        args.add(in.readUTF());
                    tags.add(new Tag(name, new Value(args)));
                }
                heard(packet.getPort(), tags);
            } catch (IOException e) {
                // Datagramme illisible : ignoré
            }
        }
    }

    private synchronized void heard(int port, List<Tag> tags) {
        HubSpot spot = spots.computeIfAbsent(port, HubSpot::new);
        // heard == 0 marks a spot just created, so its first datagram is reported even when it
        // holds no tags.
        boolean changed = spot.heard == 0 || !tags.equals(spot.tags);
        // Every datagram, changed or not, keeps the spot alive for another TIMEOUT.
        spot.heard = System.currentTimeMillis();
        spot.tags = tags;
        if (changed)
            tell(spot);
    }

    private synchronized void tick() {
        publish();
        // Les membres muets depuis TIMEOUT ont quitté le hub : leurs tags disparaissent
        long now = System.currentTimeMillis();
        // Iterates over a copy because spots.remove runs inside the loop.
        for (HubSpot spot : List.copyOf(spots.values()))
            if (now - spot.heard > TIMEOUT) {
                spots.remove(spot.ctarget);
                // Emptying the tags before telling lets listeners such as Space see each of its
                // participants leave.
                spot.tags = List.of();
                tell(spot);
            }
    }

    // ==========================================================================
    // SPOT OF THE HUB
    // ==========================================================================

    /**
     * A member of the hub, at the hub's address and port ctarget. It exists once its tags have arrived. This hub shares
     * tags only: its spots hold no data codes and have no channels, as Spot's defaults say.
     */
    private final class HubSpot extends Spot {

        /**
         * volatile: written under the hub lock, read by getTag without it.
         */
        volatile List<Tag> tags = List.of();
        /**
         * Stays 0 until the first datagram. The local spot keeps 0.
         */
        long heard;

        HubSpot(int port) {
            super(port);
        }

        @Override
        public boolean isLocalHost() {
            return this == local;
        }

        @Override
        public Hub getHub() {
            return HubUdp.this;
        }

        @Override
        public String getIp() {
            // Every member shares the hub's address, so each spot's ip is this socket's.
            return socket.getLocalAddress().getHostAddress();
        }

        @Override
        public boolean readySMD() {
            return true;
        }

        @Override
        public void getTag(String name, TagReader reader) {
            for (Tag tag : tags)
                if (tag.name().equals(name))
                    reader.readTag(tag.args());
        }
    }
}
