/*
 * Message parsed only on the reconnection path, when text arriving after an unexpected drop
 * contains playerReconnected. Its fields, all strings, go to
 * RouletteController.handlePlayerReconnected.
 */
package com.zendelia.ruletgaja.json;

public class PlayerReconnected extends Command {

    private String ruletNo;
    /**
     * Kept as the raw string from the server; no parsing happens here.
     */
    private String ruletState;
    private String credit;
    private String playerName;

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getRuletNo() {
        return ruletNo;
    }

    public void setRuletNo(String ruletNo) {
        this.ruletNo = ruletNo;
    }

    public String getRuletState() {
        return ruletState;
    }

    public void setRuletState(String ruletState) {
        this.ruletState = ruletState;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
