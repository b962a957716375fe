package com.zendelia.ruletgaja.json;

import java.util.List;

/**
 * The "constraints" object of betOn: the bet limits of each bet group for this round.
 */
public class Constraint {

    private List<GroupLimit> groupLimits;

    public List<GroupLimit> getGroupLimits() {
        return groupLimits;
    }

    public void setGroupLimits(List<GroupLimit> groupLimits) {
        this.groupLimits = groupLimits;
    }
}
