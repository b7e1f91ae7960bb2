// Stand-in for the Mediatag audience-measurement SDK's run information (outside code, not in the
// sources): what its facade net.dorrara.mediatagsdk.Mediatag reads and sets. The address events
// are sent to is the setting mediatag.url (the SDK's own server is not known here; unset, nothing
// is sent); the device id is filled in by GetInfoWorker.
package nskobfuscated.core;

public final class MediatagInfo {
    public static final String URL_PROPERTY = "mediatag.url";
    private static final int HEARTBEAT_SECONDS = 30;
    private static final MediatagInfo INSTANCE = new MediatagInfo();

    private String cid;
    private String tms;
    private String uid;
    private String hid;
    private String os;
    private String dvn;
    private String dvm;
    private String dvi;

    private MediatagInfo() {
    }

    public static MediatagInfo getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return System.getProperty(URL_PROPERTY);
    }

    public int getHeartbeatSeconds() {
        return HEARTBEAT_SECONDS;
    }

    /** The observer's id type; no run sets one. */
    public int getUidc() {
        return 0;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTms() {
        return tms;
    }

    public void setTms(String tms) {
        this.tms = tms;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHid() {
        return hid;
    }

    public void setHardwareId(String hid) {
        this.hid = hid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDvn() {
        return dvn;
    }

    public void setDvn(String dvn) {
        this.dvn = dvn;
    }

    public String getDvm() {
        return dvm;
    }

    public void setDvm(String dvm) {
        this.dvm = dvm;
    }

    public String getDvi() {
        return dvi;
    }

    public void setDvi(String dvi) {
        this.dvi = dvi;
    }
}
