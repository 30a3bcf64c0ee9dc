package selrevio.hubudp;

import selrevio.util.value.Value;

/**
 * The callback of {@link Spot#getTag(String, TagReader)}: called once for each tag of that name on that spot.
 */
public interface TagReader {

    /**
     * @param args
     *            the arguments of the tag
     */
    void readTag(Value args);
}
