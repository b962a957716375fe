package com.zendelia.ruletgaja.json;

/**
 * Minimum and maximum bet of one bet group; id is the group id of IndexGroupMapping.txt.
 */
public class GroupLimit {

    private int id;
    private int min;
    private int max;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
