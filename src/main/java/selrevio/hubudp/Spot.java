package selrevio.hubudp;

import selrevio.util.databytes.DataReader;

/**
 * A spot is a host of the hub: it holds data codes (lists of values), tags and channels.
 */
public abstract class Spot {

    /** The target of the spot on its hub: its port. */
    protected int ctarget;

    protected Spot(int ctarget) {
        this.ctarget = ctarget;
    }

    /** @return true for the spot of this process */
    public abstract boolean isLocalHost();

    /** @return the hub of the spot */
    public abstract Hub getHub();

    /** @return the address of the spot */
    public abstract String getIp();

    /** @return true once the data and tags of the spot have arrived */
    public abstract boolean readySMD();

    /** Calls the reader once for each tag of that name on this spot. */
    public abstract void getTag(String name, TagReader reader);

    /** @return the port of the spot */
    public int getPort() {
        return ctarget;
    }

    /** @return "ip:port" */
    public String getIpPort() {
        return getIp() + ':' + getPort();
    }

    /** @return "ip#target" */
    public String getIdTarget() {
        return getIp() + '#' + ctarget;
    }

    /** @return the id of the spot on the hub: its target id */
    public String getIdGlobal() {
        // Two spots on one address differ only by their target.
        return getIdTarget();
    }

    /* ==== DATA READERS and CHANNEL/SEND methods ==== */
    /*
     * By default a spot holds no data codes and has no channels: the readers answer as an empty store does, and sending
     * returns false.
     */

    public int count(int code) {
        // Acts as an empty store: each code counts 0, so every index is out of range and the
        // getters throw IndexOutOfBoundsException.
        return 0;
    }

    public int length(int code, int index) {
        throw new IndexOutOfBoundsException(index);
    }

    public int getInt(int code, int index) {
        throw new IndexOutOfBoundsException(index);
    }

    public boolean haveInt(int code, int index) {
        // Answers false instead of throwing, so it can guard getInt.
        return false;
    }

    public String getString(int code, int index) {
        throw new IndexOutOfBoundsException(index);
    }

    public byte[] getBuff(int code, int index) {
        throw new IndexOutOfBoundsException(index);
    }

    public int readBuff(int code, int index, int size) {
        throw new IndexOutOfBoundsException(index);
    }

    public boolean send(int channel, DataReader content, boolean need_ack, boolean auto_dispose) {
        // Nothing is sent. Callers get false, as for a failed send.
        return false;
    }

    public boolean send(int channel, byte content, boolean need_ack) {
        return false;
    }

    public boolean send(int channel, byte[] buff, int offset, int size, boolean need_ack) {
        return false;
    }
}
