package com.zendelia.ruletgaja.model;

/**
 * Round phases in the order the server runs them: waiting for the next spin, betting open, bets
 * closed, results shown.
 */
public enum Phase {
    NEXT_SPIN, PLACE_BET, BETS_CLOSED, RESULTS
}
