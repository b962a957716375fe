/*
 * Per-platform lists of release entries (android, ios, win). Each helper returns the first entry
 * whose is_active flag is set, or null when none is; each helper needs its list to be non-null.
 */
package com.zendelia.ruletgaja.json;

import java.util.List;

public class Versions {

    private List<Version> android;
    private List<Version> ios;
    private List<Version> win;

    public List<Version> getAndroid() {
        return android;
    }

    public void setAndroid(List<Version> android) {
        this.android = android;
    }

    public List<Version> getIos() {
        return ios;
    }

    public void setIos(List<Version> ios) {
        this.ios = ios;
    }

    public List<Version> getWin() {
        return win;
    }

    public void setWin(List<Version> win) {
        this.win = win;
    }

    /**
     * With two active entries, the earlier one in the list is returned.
     */
    public Version getActiveWinVersion(){
        for(Version v : win){
            if(v.getIs_active()) return v;
        }
        return null;
    }

    public Version getActiveAndroidVersion(){
        for(Version v : android){
            if(v.getIs_active()) return v;
        }
        return null;
    }

    public Version getActiveIosVersion(){
        for(Version v : ios){
            if(v.getIs_active()) return v;
        }
        return null;
    }

}
