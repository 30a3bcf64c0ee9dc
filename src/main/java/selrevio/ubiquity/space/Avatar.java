package selrevio.ubiquity.space;

/**
 * What a participant of this process holds in a space.
 */
public record Avatar(Space space, Participant participant) {

    /** Takes the participant out of its space. */
    public void leave() {
        // Removes one tag with the space's name and this participant's id.
        space.leave(this);
    }
}
