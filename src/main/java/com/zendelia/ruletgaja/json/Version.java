package com.zendelia.ruletgaja.json;

/**
 * One released client version; the active one is the version the server accepts.
 */
public class Version {

    private String version;
    private boolean is_active;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }
}
