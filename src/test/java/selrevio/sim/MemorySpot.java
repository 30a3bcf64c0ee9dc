/*
 * Keeps a spot's data codes and tags in plain in-memory collections. Each code maps to a list of
 * values in the order they were set, and tags are name/args entries in a list that allows
 * duplicates. readySMD reports the up flag, which starts false and changes only through goUp and
 * goDown.
 */
package selrevio.sim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selrevio.hubudp.TagReader;
import selrevio.uda.Device;
import selrevio.util.value.Value;

/**
 * An example of VirtualSpot that keeps its data and tags in memory.
 */
public class MemorySpot extends VirtualSpot {

    /**
     * One code's list may mix Integer, String and byte[]; the getters cast, so the wrong getter
     * throws ClassCastException.
     */
    private final Map<Integer, List<Object>> data = new HashMap<>();
    private final List<Map.Entry<String, Value>> tags = new ArrayList<>();
    private boolean up;

    public MemorySpot(int ctarget) {
        super(ctarget);
    }

    /**
     * Creates the list on first use, so even count on an unknown code leaves an empty entry and
     * returns 0.
     */
    private List<Object> values(int code) {
        return data.computeIfAbsent(code, c -> new ArrayList<>());
    }

    @Override
    public void goUp() {
        up = true;
    }

    @Override
    public void goDown() {
        up = false;
    }

    @Override
    public boolean addDevice(Device device, int slot) {
        return false;// Pas de device en mémoire
    }

    @Override
    public boolean removeDevice(Device device) {
        return false;
    }

    /**
     * Each set appends and quiet is ignored: setInt(2, 42) twice gives count(2) = 2.
     */
    @Override
    public void setInt(int code, int value, boolean quiet) {
        values(code).add(value);
    }

    @Override
    public void setString(int code, String value, boolean quiet) {
        values(code).add(value);
    }

    @Override
    public void setBuff(int code, byte[] value, boolean quiet) {
        values(code).add(value);
    }

    @Override
    public void removeAll(int code) {
        data.remove(code);
    }

    @Override
    public boolean removeInt(int code, int value) {
        // The cast selects List.remove(Object): with values [7, 3], removeInt(c, 3) removes the
        // value 3, not index 3.
        return values(code).remove((Integer) value);
    }

    @Override
    public void addTag(String name, Value args) {
        tags.add(Map.entry(name, args));
    }

    @Override
    public boolean haveTag(String name, Value args) {
        return tags.contains(Map.entry(name, args));
    }

    @Override
    public boolean addOnce(String name, Value args) {
        // Adds only when no equal entry exists; entries and Value compare by content.
        return !haveTag(name, args) && tags.add(Map.entry(name, args));
    }

    @Override
    public boolean removeTag(String name, Value args) {
        return tags.remove(Map.entry(name, args));
    }

    @Override
    public boolean clearTag(String name) {
        return tags.removeIf(tag -> tag.getKey().equals(name));
    }

    @Override
    public String getIp() {
        return "memory";
    }

    @Override
    public boolean readySMD() {
        return up;
    }

    @Override
    public int count(int code) {
        return values(code).size();
    }

    @Override
    public int length(int code, int index) {
        Object value = values(code).get(index);
        return value instanceof String s ? s.length() : value instanceof byte[] b ? b.length : Integer.BYTES;
    }

    @Override
    public int getInt(int code, int index) {
        return (Integer) values(code).get(index);
    }

    @Override
    public boolean haveInt(int code, int index) {
        // Checking the count first makes an index past the end give false instead of throwing.
        return index < count(code) && values(code).get(index) instanceof Integer;
    }

    @Override
    public String getString(int code, int index) {
        return (String) values(code).get(index);
    }

    @Override
    public byte[] getBuff(int code, int index) {
        return (byte[]) values(code).get(index);
    }

    @Override
    public int readBuff(int code, int index, int size) {
        // Returns how many bytes fit: size 10 on a 4-byte buffer gives 4.
        return Math.min(size, getBuff(code, index).length);
    }

    @Override
    public void getTag(String name, TagReader reader) {
        // Duplicate tags reach the reader once each, in insertion order.
        tags.stream().filter(tag -> tag.getKey().equals(name)).forEach(tag -> reader.readTag(tag.getValue()));
    }
}
