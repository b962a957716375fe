/*
 * Spin result parsed when text contains playerWin but not betOn, then passed to
 * RouletteController.handlePlayerWin. It holds per-bet win entries, the winning number, total win,
 * spin id, roulette number, timestamp and a bonus flag.
 */
package com.zendelia.ruletgaja.json;

import java.util.List;

public class PlayerWin extends Command {

    private List<WinStructure> winStructure;
    /**
     * Primitive, so a message without winNumber reads as 0 and cannot be told apart from a real 0;
     * totalWin behaves the same way.
     */
    private int winNumber;
    private int totalWin;
    private String idspin;
    private Integer ruletNo;
    private String timestamp;
    private String bonus;

    public int getTotalWin() {
        return totalWin;
    }

    public void setTotalWin(int totalWin) {
        this.totalWin = totalWin;
    }

    public int getWinNumber() {
        return winNumber;
    }

    public void setWinNumber(int winNumber) {
        this.winNumber = winNumber;
    }

    public List<WinStructure> getWinStructure() {
        return winStructure;
    }

    public void setWinStructure(List<WinStructure> winStructure) {
        this.winStructure = winStructure;
    }

    public String getIdspin() {
        return idspin;
    }

    public void setIdspin(String idspin) {
        this.idspin = idspin;
    }

    public Integer getRuletNo() {
        return ruletNo;
    }

    public void setRuletNo(Integer ruletNo) {
        this.ruletNo = ruletNo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * Only the exact string "1" counts as a bonus spin; null gives false.
     */
    public boolean isBonus() {
        return bonus != null && "1".equals(bonus);
    }
}
