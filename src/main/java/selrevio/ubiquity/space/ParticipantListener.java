package selrevio.ubiquity.space;

/**
 * Observes the participants that appear in a space or leave it.
 */
public interface ParticipantListener {

    /** Called when a participant appears in the space. */
    void participantAdded(Participant p);

    /** Called when a participant leaves the space. */
    void participantRemoved(Participant p);
}
