package selrevio.util.databytes;

/**
 * A content to send on a spot's channel.
 */
public interface DataReader {
}
