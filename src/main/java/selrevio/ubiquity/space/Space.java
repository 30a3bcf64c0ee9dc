package selrevio.ubiquity.space;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selrevio.hubudp.Hub;
import selrevio.hubudp.Spot;
import selrevio.util.value.Value;

/**
 * A space of a hub: a participant is in it while its spot holds a tag named as the space, with its local id as args.
 */
public class Space {

    private final Hub hub;
    private final String name;
    private final List<ParticipantListener> listeners = new ArrayList<>();
    /**
     * Local ids for each spot. A spot with none is removed, so only spots with participants stay.
     */
    private final Map<Spot, Set<String>> known = new HashMap<>();

    /** Use Ubiquity.getSpace, which keeps one space for each name. */
    public Space(Hub hub, String name) {
        this.hub = hub;
        this.name = name;
        // Field initializers have already run, so the immediate calls to update for the known
        // spots can fill known.
        hub.addSpotListener(this::update);
    }

    /** Registers a listener; it is told at once of the participants already known. */
    public synchronized void addParticipantListener(ParticipantListener listener) {
        listeners.add(listener);
        known.forEach((spot, ids) -> ids.forEach(id -> listener.participantAdded(new Participant(id, spot))));
    }

    /** @return the avatar of a participant of this process put into the space, under its id on the local spot */
    public Avatar enter(String local_id) {
        // The tag's only arg is the local id. Entering twice with one id adds the tag twice.
        hub.addTag(name, new Value(local_id));
        return new Avatar(this, new Participant(local_id, hub.getLocalSpot()));
    }

    /** Takes a participant of this process out of the space. */
    public void leave(Avatar avatar) {
        // Removes one matching tag. The participant is reported removed only once no such tag is
        // left.
        hub.removeTag(name, new Value(avatar.participant().localId()));
    }

    /** Compare les participants du spot avec ceux qu'on lui connaissait. */
    private synchronized void update(Spot spot) {
        Set<String> now = new LinkedHashSet<>();
        // Each tag gives one id, its first arg. Duplicate ids collapse in the set.
        spot.getTag(name, args -> now.add(args.args().get(0)));
        Set<String> before = known.getOrDefault(spot, Set.of());
        if (now.isEmpty())
            known.remove(spot);
        else
            known.put(spot, now);
        // Removals are reported before additions.
        for (String id : before)
            if (!now.contains(id))
                listeners.forEach(listener -> listener.participantRemoved(new Participant(id, spot)));
        for (String id : now)
            if (!before.contains(id))
                listeners.forEach(listener -> listener.participantAdded(new Participant(id, spot)));
    }
}
