package selrevio.uda;

/**
 * A device that can be linked to a spot.
 */
public interface Device {
}
