/*
 * Server message parsed by WebSocketController when text contains betOn and passed to
 * RouletteController.handleBetOn. It carries recent winning numbers, bet duration, constraints,
 * credit, spin id, roulette number and bonus data; unknown JSON fields are ignored when it is
 * read.
 */
package com.zendelia.ruletgaja.json;

import java.util.List;

public class BetOn extends Command {

    private List<Integer> lastNumbers;
    private Integer betDuration;
    private Constraint constraints;
    private Integer credit;
    private String idspin;
    private Integer ruletNo;
    private String timestamp;
    /**
     * Kept as a string flag; isBonus reads it.
     */
    private String bonus;
    public Integer bonus_credit;

    public Integer getBetDuration() {
        return betDuration;
    }

    public void setBetDuration(Integer betDuration) {
        this.betDuration = betDuration;
    }

    public Constraint getConstraints() {
        return constraints;
    }

    public void setConstraints(Constraint constraints) {
        this.constraints = constraints;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public List<Integer> getLastNumbers() {
        return lastNumbers;
    }

    public void setLastNumbers(List<Integer> lastNumbers) {
        this.lastNumbers = lastNumbers;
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
     * Only the exact string "1" counts, so "true" or " 1" give false.
     */
    public boolean isBonus() {
        return bonus != null && "1".equals(bonus);
    }

    /**
     * Gives 0 when the message had no bonus_credit, so callers can do arithmetic without a null
     * check; for example, absent gives 0 and 25 gives 25.
     */
    public Integer getBonus_credit() {
        return bonus_credit != null ? bonus_credit : 0;
    }

    public void setBonus_credit(Integer bonus_credit) {
        this.bonus_credit = bonus_credit;
    }
}
