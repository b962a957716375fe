/*
 * Round-trips the socket message classes through libGDX Json. Server messages are parsed with
 * unknown fields ignored, as the extra key in the win message shows, and a ClientMessage is
 * written in plain JSON output mode.
 */
package com.zendelia.ruletgaja.json;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The socket messages as WebSocketController reads and writes them.
 */
public class SocketMessagesTest {

    @Test
    public void readsServerMessagesIntoTheirClasses() {
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        // place arrives as the string "98" in one entry and the number 152 in the other, and both
        // read as Integer.
        PlayerWin win = json.fromJson(PlayerWin.class, "{\"command\":\"playerWin\",\"winNumber\":17,\"totalWin\":360,"
                + "\"winStructure\":[{\"place\":\"98\"},{\"place\":152}],\"bonus\":\"0\",\"extra\":1}");
        assertEquals("playerWin", win.getCommand());
        assertEquals(17, win.getWinNumber());
        assertEquals(360, win.getTotalWin());
        assertEquals(Integer.valueOf(98), win.getWinStructure().get(0).getPlace());
        assertEquals(Integer.valueOf(152), win.getWinStructure().get(1).getPlace());

        BetOn betOn = json.fromJson(BetOn.class, "{\"command\":\"betOn\",\"lastNumbers\":[3,0],\"betDuration\":20,\"credit\":500,"
                + "\"constraints\":{\"groupLimits\":[{\"id\":1,\"min\":5,\"max\":100}]},\"bonus\":\"1\"}");
        GroupLimit limit = betOn.getConstraints().getGroupLimits().get(0);
        assertEquals(1, limit.getId());
        assertEquals(5, limit.getMin());
        assertEquals(100, limit.getMax());
        assertEquals(Integer.valueOf(0), betOn.getLastNumbers().get(1));
        // bonus_credit is absent from the message and reads as 0.
        assertEquals(Integer.valueOf(0), betOn.getBonus_credit());
    }

    @Test
    public void writesPlayerBetAsTheServerReadsIt() {
        // LinkedHashMap keeps insertion order, which fixes the order of betStructure in the
        // expected string. Amounts and places are written as strings.
        Map<Integer, Integer> bets = new LinkedHashMap<Integer, Integer>();
        bets.put(98, 5);
        bets.put(152, 10);
        // OutputType.json quotes every key and string, unlike libGDX Json's default minimal
        // output.
        assertEquals("{\"command\":\"playerBet\",\"betStructure\":[{\"amount\":\"5\",\"place\":\"98\"},{\"amount\":\"10\",\"place\":\"152\"}]}",
                new Json(JsonWriter.OutputType.json).toJson(new ClientMessage(bets)));
    }
}
