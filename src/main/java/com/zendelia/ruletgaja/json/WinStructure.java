package com.zendelia.ruletgaja.json;

/**
 * One winning bet of playerWin; place is the bet id.
 */
public class WinStructure {

    private Integer place;

    public Integer getPlace() {
        return place;
    }

    public void setPlace(Integer place) {
        this.place = place;
    }
}
