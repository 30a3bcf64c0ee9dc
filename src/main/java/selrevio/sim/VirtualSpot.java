package selrevio.sim;

import selrevio.hubudp.Hub;
import selrevio.hubudp.Spot;
import selrevio.hubudp.TagReader;
import selrevio.uda.Device;
import selrevio.util.databytes.DataReader;
import selrevio.util.value.Value;

/**
 * VirtualSpot acts like an HubUDP's Spot object, but it doesn't need any network connections. It is not local to any
 * hub: getHub() returns null and isLocalHost() returns false.<br>
 * <br>
 * The VirtualSpot aim is to provide the same interface of the HubUDP without the need of network.<br>
 * Note that some methods are specifics to the VirtualSpot. Those methods allow the data and tags of the spot to be set
 * directly.
 */
public abstract class VirtualSpot extends Spot {

    /**
     * Built lazily by getIpPort() on first call and never reset here, so later changes to getIp()
     * are not reflected.
     */
    protected String ipPort = null;
    /**
     * Built lazily by getIdTarget() on first call and never reset here, the same way as ipPort.
     */
    protected String idTarget = null;

    /**
     * ctarget is also reported as the port and is used as the suffix of the target id.
     */
    protected VirtualSpot(int ctarget) {
        super(ctarget);
    }

    // ==========================================================================
    // SPECIFIC METHODS
    // ==========================================================================

    /* LIFETIME methods */

    public abstract void goUp();

    public abstract void goDown();

    /* LINK methods */

    public abstract boolean addDevice(Device device, int slot);

    public abstract boolean removeDevice(Device device);

    /* SETTING/CLEAR VALUE */

    public void setInt(int code, int value) {
        // The short setters always pass quiet = false, so the change is not flagged as quiet.
        setInt(code, value, false);
    }

    public void setString(int code, String value) {
        setString(code, value, false);
    }

    public void setBuff(int code, byte[] value) {
        setBuff(code, value, false);
    }

    /**
     * setBool(...) is a specific method for VirtualSpot. The boolean is stored as the integer 1 or 0.
     * 
     * @param code
     *            set the targeted data code
     * @param v
     *            boolean value to set
     */
    public void setBool(int code, boolean v) {
        // true is stored as 1 and false as 0, so reading it back goes through getInt().
        setInt(code, v ? 1 : 0, false);
    }

    /**
     * setInt(...) is a specific method for VirtualSpot.
     * 
     * @param code
     *            set the targeted data code
     * @param value
     *            Integer value to set
     * @param quiet
     *            quiet flag of the change
     */
    public abstract void setInt(int code, int value, boolean quiet);

    /**
     * setString(...) is a specific method for VirtualSpot.
     * 
     * @param code
     *            set the targeted data code
     * @param value
     *            String value to set
     * @param quiet
     *            quiet flag of the change
     */
    public abstract void setString(int code, String value, boolean quiet);

    /**
     * setBuff(...) is a specific method for VirtualSpot.
     * 
     * @param code
     *            set the targeted data code
     * @param value
     *            byte array value to set
     * @param quiet
     *            quiet flag of the change
     */
    public abstract void setBuff(int code, byte[] value, boolean quiet);

    /**
     * removeAll(...) is a specific method for VirtualSpot.
     * 
     * @param code
     *            remove all value of the targeted data code
     */
    public abstract void removeAll(int code);

    /**
     * removeInt(...) is a specific method for VirtualSpot.
     * 
     * @param code
     *            remove the targeted data code
     * @param value
     *            Integer value to remove
     * @return true (if the data was remove)
     */
    public abstract boolean removeInt(int code, int value);

    /**
     * addTag(...) is a specific method for VirtualSpot.
     * 
     * @param name
     *            name of the tag
     * @param args
     *            tag's arguments values
     */
    public abstract void addTag(String name, Value args);

    /**
     * haveTag(...) is a specific method for VirtualSpot.
     * 
     * @param name
     *            name of the tag
     * @param args
     *            tag's arguments values
     * @return true (if the tag is present)
     */
    public abstract boolean haveTag(String name, Value args);

    /**
     * addOnce(...) is a specific method for VirtualSpot.
     * 
     * @param name
     *            name of the tag
     * @param args
     *            tag's arguments values
     * @return true (if the tag was added)
     */
    public abstract boolean addOnce(String name, Value args);

    /**
     * removeTag(...) is a specific method for VirtualSpot.
     * 
     * @param name
     *            name of the tag
     * @param args
     *            tag's arguments values
     * @return true (if the tag was remove)
     */
    public abstract boolean removeTag(String name, Value args);

    /**
     * clearTag(...) is a specific method for VirtualSpot.
     * 
     * @param name
     *            name of the tag
     * @return true (if the tag was remove)
     */
    public abstract boolean clearTag(String name);

    // ==========================================================================
    // OVERRIDE METHODS
    // ==========================================================================

    @Override
    public boolean isLocalHost() {
        // A virtual spot is never the local host, whatever its address.
        return false;
    }

    /**
     * No hub exists for a virtual spot, so callers reaching the hub through a spot must handle
     * null.
     */
    @Override
    public Hub getHub() {
        return null;
    }

    @Override
    public String getIpPort() {
        if (ipPort == null)
            ipPort = getIp() + ':' + getPort();
        return ipPort;
    }

    @Override
    public String getIdTarget() {
        if (idTarget == null)
            idTarget = getIp() + '#' + ctarget;
        return idTarget;
    }

    @Override
    public abstract String getIp();

    @Override
    public int getPort() {
        // There is no network port, so the ctarget given at construction is returned instead.
        return ctarget;
    }

    @Override
    public abstract boolean readySMD();

    @Override
    public abstract int count(int code);

    @Override
    public abstract int length(int code, int index);

    @Override
    public abstract int getInt(int code, int index);

    @Override
    public abstract boolean haveInt(int code, int index);

    @Override
    public abstract String getString(int code, int index);

    @Override
    public abstract byte[] getBuff(int code, int index);

    @Override
    public abstract int readBuff(int code, int index, int size);

    @Override
    public abstract void getTag(String name, TagReader reader);

    /* ==== CHANNEL/SEND methods ==== */
    /*
     * A VirtualSpot has no network channel: sending always fails and returns false.
     */

    @Override
    public boolean send(int channel, DataReader content, boolean need_ack, boolean auto_dispose) {
        // All arguments are ignored, so content is not disposed here even when auto_dispose is
        // true.
        return false;
    }

    @Override
    public boolean send(int channel, byte content, boolean need_ack) {
        return false;
    }

    @Override
    public boolean send(int channel, byte[] buff, int offset, int size, boolean need_ack) {
        return false;
    }

}
