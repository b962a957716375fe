package com.zendelia.ruletgaja.controller;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.zendelia.ruletgaja.json.BetOn;
import com.zendelia.ruletgaja.json.ClientMessage;
import com.zendelia.ruletgaja.json.PlayerCredit;
import com.zendelia.ruletgaja.json.PlayerWin;
import com.zendelia.ruletgaja.json.UserData;
import com.zendelia.ruletgaja.json.WinStructure;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * One round over the server stand-in's WebSocket, read and written with the client's message
 * classes as WebSocketController reads and writes them.
 */
public class GameRoundTest {

    @BeforeClass
    public static void startServer() throws Exception {
        UserControllerTest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        UserControllerTest.stopServer();
    }

    private static String next(BlockingQueue<String> frames, String command) throws InterruptedException {
        for (String frame; (frame = frames.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (frame.contains(command)) return frame;
        }
        throw new AssertionError("no " + command);
    }

    @Test
    public void roundPaysTheBetsThatCoverTheNumber() throws Exception {
        UserData user = UserControllerTest.newUser("igrac", "0101990710008");
        final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        String url = UserControllerTest.server.socketUrl() + "?token=" + user.getToken() + "&user=igrac&ruletNo=1&type=bronze&client=android";
        WebSocket ws = new WebSocketFactory().createSocket(url).addExtension("permessage-deflate")
                .addListener(new WebSocketAdapter() {
                    @Override
                    public void onTextMessage(WebSocket websocket, String text) {
                        frames.add(text);
                    }
                }).connect();
        Json json = new Json();
        json.setIgnoreUnknownFields(true);

        BetOn betOn = json.fromJson(BetOn.class, next(frames, "betOn"));
        assertEquals(1000, betOn.getCredit().intValue());
        assertEquals(8, betOn.getConstraints().getGroupLimits().size());
        next(frames, "giveBet");
        // Zero straight up, low and odd; the split on 1 is over its maximum (200) and not taken.
        TreeMap<Integer, Integer> bets = new TreeMap<>();
        bets.put(148, 5);
        bets.put(152, 10);
        bets.put(153, 10);
        bets.put(1, 500);
        ws.sendText(new Json(JsonWriter.OutputType.json).toJson(new ClientMessage(bets)));

        PlayerWin win = json.fromJson(PlayerWin.class, next(frames, "playerWin"));
        int n = win.getWinNumber();
        int expected = (n == 0 ? 5 * 36 : 0) + (n >= 1 && n <= 18 ? 20 : 0) + (n % 2 == 1 ? 20 : 0);
        assertEquals(expected, win.getTotalWin());
        List<Integer> places = new ArrayList<>();
        for (WinStructure w : win.getWinStructure()) places.add(w.getPlace());
        assertEquals(n == 0, places.contains(148));
        assertEquals(n % 2 == 1, places.contains(153));
        PlayerCredit credit = json.fromJson(PlayerCredit.class, next(frames, "playerCredit"));
        assertEquals(1000 - 25 + expected, Integer.parseInt(credit.getCredit()));
        ws.disconnect();
    }

    @Test(expected = WebSocketException.class)
    public void unknownSessionIsRefused() throws Exception {
        new WebSocketFactory().createSocket(UserControllerTest.server.socketUrl()
                + "?token=unknown&user=x&ruletNo=1&type=bronze&client=android").connect();
    }
}
