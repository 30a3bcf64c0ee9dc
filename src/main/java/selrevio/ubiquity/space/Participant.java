package selrevio.ubiquity.space;

import selrevio.hubudp.Spot;

/**
 * A participant of a space: its id on its spot, and the spot that hosts it.
 */
public record Participant(String localId, Spot spot) {
}
