package selrevio.util.value;

import java.util.List;

/**
 * The arguments of a tag: an immutable list of strings, compared by content.
 */
public record Value(List<String> args) {

    public Value {
        // Copying makes args immutable and throws NullPointerException on a null element.
        args = List.copyOf(args);
    }

    /** The arguments, in order. */
    public Value(String... args) {
        this(List.of(args));
    }
}
