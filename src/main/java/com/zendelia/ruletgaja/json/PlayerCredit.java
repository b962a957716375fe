/*
 * Credit update parsed when text contains playerCredit. During normal play it goes to
 * RouletteController; while recovering from a drop, its arrival instead makes WebSocketController
 * close the socket.
 */
package com.zendelia.ruletgaja.json;

public class PlayerCredit extends Command {
    private String credit;
    public Integer bonus_credit;
    public String bonus;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * Absent bonus_credit reads as 0.
     */
    public Integer getBonus_credit() {
        return bonus_credit != null ? bonus_credit : 0;
    }

    public void setBonus_credit(Integer bonus_credit) {
        this.bonus_credit = bonus_credit;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * Compares to "1" ignoring case; null gives false.
     */
    public boolean isBonus(){
        return (bonus != null && bonus.equalsIgnoreCase("1")) ? true : false;
    }
}
