/*
 * Outgoing playerBet command built from a map of field to chip count. Each entry becomes a
 * BetStructure holding both numbers as strings, and WebSocketController serializes the result.
 */
package com.zendelia.ruletgaja.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientMessage extends Command {

    private class BetStructure {
        private String amount;
        private String place;

        public BetStructure(String place, String amount) {
            this.amount = amount;
            this.place = place;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }
    }

    private List<BetStructure> betStructure;

    /**
     * Entry order follows the map's iteration order, and an empty map yields an empty bet list.
     * For example, {17=3} becomes place "17", amount "3"; a null key or value throws at toString.
     */
    public ClientMessage(Map<Integer, Integer> fieldChipCounts) {
        setCommand("playerBet");
        betStructure = new ArrayList<BetStructure>();
        for (Map.Entry<Integer, Integer> entry : fieldChipCounts.entrySet()) {
            betStructure.add(new BetStructure(entry.getKey().toString(), entry.getValue().toString()));
        }
    }
}
