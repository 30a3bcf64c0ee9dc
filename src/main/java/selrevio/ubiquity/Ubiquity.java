package selrevio.ubiquity;

import java.util.HashMap;
import java.util.Map;

import selrevio.hubudp.Hub;
import selrevio.ubiquity.space.Space;

/**
 * The entry point of the ubiquity layer: the spaces of each hub.
 */
public final class Ubiquity {

    private static final Map<Hub, Map<String, Space>> spaces = new HashMap<>();

    /** @return the space of that name on that hub, the same object for the same hub and name */
    public static synchronized Space getSpace(Hub hub, String name) {
        // Making a Space registers a listener on the hub. Keeping one per hub and name means the
        // same tags are not tracked twice.
        return spaces.computeIfAbsent(hub, h -> new HashMap<>()).computeIfAbsent(name, n -> new Space(hub, n));
    }
}
