package selrevio.hubudp;

import java.util.function.Consumer;

import selrevio.util.value.Value;

/**
 * A hub links spots: each member publishes the tags of its local spot and sees the spots of the others.
 */
public interface Hub {

    /** @return the spot of this process */
    Spot getLocalSpot();

    /** Adds a tag on the local spot; the hub publishes the change at once. */
    void addTag(String name, Value args);

    /** Removes a tag from the local spot; the hub publishes the change at once. */
    void removeTag(String name, Value args);

    /** Registers a listener, called for each spot known, then whenever a spot appears, changes its tags or leaves. */
    void addSpotListener(Consumer<Spot> listener);
}
