/*
 * Two modes, one for placing chips and one for removing them.
 */
package com.zendelia.ruletgaja.model;

public enum RouletteChipMode {
    PLACE_CHIP,
    REMOVE_CHIP;
}
