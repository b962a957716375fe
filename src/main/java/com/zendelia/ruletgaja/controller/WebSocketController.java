/*
 * Keeps one process-wide WebSocket link to the game server. setup stores the session values and
 * picks the endpoint, and connectClient opens the socket with those values in the query string. An
 * inner listener turns incoming text into typed messages for RouletteController. The listener and
 * the public methods share the connected and networkFailure flags. A drop without a server close
 * frame sets networkFailure and schedules a reconnect; after that, incoming text goes to the
 * reconnection check instead of normal dispatch. setup must run before connectClient, and
 * connectClient before reConnectClient, which recreates the existing ws.
 */
package com.zendelia.ruletgaja.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.json.BetOn;
import com.zendelia.ruletgaja.json.ClientMessage;
import com.zendelia.ruletgaja.json.PlayerCredit;
import com.zendelia.ruletgaja.json.PlayerReconnected;
import com.zendelia.ruletgaja.json.PlayerWin;
import com.zendelia.ruletgaja.util.AsyncExecutorUtil;

import java.util.List;
import java.util.Map;

public class WebSocketController {

    private final String TAG = "RuletGaja";
    /**
     * Created lazily by getInstance on the first call and reused afterwards.
     */
    private static WebSocketController instance;
    /**
     * Connection timeout in milliseconds (15 seconds), passed to
     * WebSocketFactory.setConnectionTimeout.
     */
    private static final int TIMEOUT = 15000;
    WebSocket ws;
    private Json json;
    /**
     * Written from the socket library's callbacks and read by game code, hence volatile. Set by
     * onConnected or by any non-status text message. Cleared by connect errors, a server close
     * frame, a failed reconnect or close().
     */
    private volatile boolean connected;
    /**
     * Set when the link drops without a server close frame. While it is true, onTextMessage hands
     * every message to handleNetworkFailure. The first non-status message in that path clears it,
     * and so does close().
     */
    private volatile boolean networkFailure;
    private String token;
    private String type;
    private String username;
    private int ruletNo;
    private AsyncExecutorUtil asyncExecutorUtil;
    /**
     * Reset to -1 by setup and returned by getId.
     */
    private int myID;
    /**
     * One-shot switch: once set through setAccepStatusMssg, the next text message marks the link
     * connected, even a status message, and turns the switch off.
     */
    private boolean accepStatusMssg;

    /* Main server address */
    private String SERVER = System.getProperty("rg.server", "wss://game-server.example/primus");


    /**
     * Seconds of connected time between pings; pingServer adds each frame delta to idleCounter and
     * compares against this.
     */
    private final float IDLE_THRESHOLD = 20f;
    private float idleCounter = 0;

    /**
     * Unknown fields are ignored so each message class only declares the fields it reads, even
     * though server messages carry more.
     */
    private WebSocketController() {
        json = new Json();
        json.setIgnoreUnknownFields(true);
    }

    /**
     * Resets connected and myID and stores the values that connectClient puts in the URL. It also
     * builds a new AsyncExecutorUtil bound to the given main object, which onDisconnected later
     * uses to schedule reconnects. In test mode, or when useNTserver is set, SERVER is replaced by
     * the test endpoint; otherwise SERVER keeps the rg.server property or its default.
     */
    public void setup(String token, String username, int ruletNo, String type, RuletGajaMain ruletGajaMain) {
        connected = false;
        this.token = token;
        this.username = username;
        this.ruletNo = ruletNo;
        this.type = type;
        myID = -1;
        asyncExecutorUtil = new AsyncExecutorUtil(ruletGajaMain);

        if (RuletGajaMain.TEST || RuletGajaMain.useNTserver){
            SERVER = "wss://test-server.example/primus";
        }

    }

    public static WebSocketController getInstance() {
        if (instance == null) {
            instance = new WebSocketController();
        }

        return instance;
    }

    /**
     * Skipped when SERVER is blank. The URL carries token, user, roulette number, type and client;
     * the log line repeats it without the token. permessage-deflate compression is requested, and
     * connect() blocks until the handshake succeeds or fails. Any exception is logged and leaves
     * connected false.
     */
    public void connectClient() {
        if (!SERVER.isEmpty()) {
            Gdx.app.log(TAG, "connectClient attempt: " + SERVER + "?user=" + username
                    + "&ruletNo=" + ruletNo + "&type=" + type + "&client=android");
            try {
                ws = new WebSocketFactory().setConnectionTimeout(TIMEOUT)
                        .createSocket(SERVER + "?token=" + token + "&user=" + username
                                + "&ruletNo=" + ruletNo + "&type=" + type + "&client=android")
                        .addListener(new WebSocketAdapterForRG())
                        .addExtension("permessage-deflate");
                // TCP keep-alive is set on the raw socket before the handshake starts.
                ws.getSocket().setKeepAlive(true);
                ws.connect();
            } catch (Exception e) {
                Gdx.app.log(TAG, "connectClient failed: " + e.getMessage());
                connected = false;
            }
        }
    }

    /**
     * recreate() builds a fresh WebSocket with the same URL, listeners and extensions, because a
     * closed WebSocket cannot reconnect. The attempt is logged only after connect() returns
     * without throwing.
     */
    public void reConnectClient() {
        if (!SERVER.isEmpty()) {
            try {
                ws = ws.recreate();
                ws.connect();
                Gdx.app.log(TAG, "reConnectClient attempt: " + SERVER);
            } catch (Exception e) {
                Gdx.app.log(TAG, "reConnectClient failed: " + e.getMessage());
                connected = false;
            }
        }
    }

    /**
     * Expects the frame delta in seconds. For example, with delta 0.016 the counter passes 20
     * after 1251 frames, a ping goes out, and the counter restarts at 0. Nothing accumulates while
     * disconnected.
     */
    public void pingServer(float delta) {
        if (connected) {
            idleCounter += delta;
            if (idleCounter > IDLE_THRESHOLD) {
                ws.sendPing();
                idleCounter = 0f;
            }
        }
    }

    /**
     * Callbacks run on the socket library's threads, so they touch shared state only through the
     * volatile flags and hand messages to RouletteController.
     */
    private class WebSocketAdapterForRG extends WebSocketAdapter {
        @Override
        public void onTextMessage(WebSocket websocket, String message) {
            if (networkFailure) {
                Gdx.app.log(TAG, "Network failure handled.");
                handleNetworkFailure(message);
            } else {
                // Lets a status reply complete the handshake when the caller has asked for it.
                if (accepStatusMssg && !connected) {
                    connected = true;
                    accepStatusMssg = false;
                    Gdx.app.log(TAG, "WS set to connected: "+message);
                }
                // Status messages are skipped here; any other message proves the link is live and
                // is dispatched by substring. The order of tests matters: text containing both
                // betOn and playerWin is parsed as BetOn.
                if (message != null && !message.contains("status")){
                    connected = true;
                    Gdx.app.log(TAG, "WS message received: " + message);
                    if (message != null && message.contains("betOn")) {
                        BetOn betOn = json.fromJson(BetOn.class, message);
                        RouletteController.getInstance().handleBetOn(betOn);
                    } else if (message != null && message.contains("playerWin")) {
                        PlayerWin playerWin = json.fromJson(PlayerWin.class, message);
                        RouletteController.getInstance().handlePlayerWin(playerWin);
                    } else if (message != null && message.contains("giveBet")) {
                        // Answers the server's giveBet by sending the current chip count per field
                        // as a playerBet command; connected was just set, so sendMsg does send it.
                        ClientMessage clientMessage = new ClientMessage(RouletteController.getInstance().getFieldChipCounts());
                        sendMsg(clientMessage);
                        RouletteController.getInstance().handleGiveBet();
                    } else if (message != null && message.contains("playerCredit")) {
                        PlayerCredit playerCredit = json.fromJson(PlayerCredit.class, message);
                        RouletteController.getInstance().handlePlayerCredit(playerCredit);
                    }
                }
            }
        }

        /**
         * playerReconnected means the server restored the session, so its state goes to
         * RouletteController and connected is set again. playerCredit at this point means the
         * session could not be restored, so the socket is closed. Any other non-status message
         * also ends failure mode without either step, while status messages keep it.
         */
        private void handleNetworkFailure(String message) {
            Gdx.app.log(TAG, "WS message: " + message);
            if (message != null && message.contains("playerReconnected")) {
                Gdx.app.log(TAG, "RECONNECT OK");
                PlayerReconnected playerReconnected = json.fromJson(PlayerReconnected.class, message);
                RouletteController.getInstance().handlePlayerReconnected(playerReconnected);

                connected = true;
            } else if (message != null && message.contains("playerCredit")) {
                // Cannot reconnect
                Gdx.app.log(TAG, "Cannot RECONNECT");
                connected = false;
                close();
            }
            if (message != null && !message.contains("status"))
                networkFailure = false;
        }

        @Override
        public void onConnected(WebSocket websocket,
                                Map<String, List<String>> headers) throws Exception {

            Gdx.app.log(TAG, "onConnected WSC");
            connected = true;
        }

        @Override
        public void onConnectError(WebSocket websocket,
                                   WebSocketException exception) throws Exception {

            Gdx.app.log(TAG, "onConnectError WSC " + exception);
            connected = false;
        }

        @Override
        public void onDisconnected(
                WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer)
                throws Exception {
            Gdx.app.log(TAG, "Closed WSC ");
            // A missing server close frame is treated as a network drop, which schedules a
            // reconnect and leaves connected unchanged. A close frame from the server only clears
            // connected.
            if (serverCloseFrame == null) {
                Gdx.app.log(TAG, "Closed WSC - network failure. " + ws.getState());
                asyncExecutorUtil.scheduleReconnect();
                networkFailure = true;
            } else {
                connected = false;
            }
        }


        @Override
        public void onError(WebSocket websocket,
                            WebSocketException cause) throws Exception {
            Gdx.app.log(TAG, "Error in  WSC " + cause.getMessage());
        }

        @Override
        public void onPongFrame(WebSocket websocket,
                                WebSocketFrame frame) throws Exception {
            super.onPongFrame(websocket, frame);
            Gdx.app.log(TAG, "PONG");
        }


        @Override
        public void onPingFrame(WebSocket websocket,
                                WebSocketFrame frame) throws Exception {
            super.onPingFrame(websocket, frame);
            Gdx.app.log(TAG, "PING");
        }

    }

    /**
     * Uses a local Json with standard JSON output (quoted keys) instead of the shared reader.
     * Returns false and sends nothing while not connected.
     */
    public boolean sendMsg(ClientMessage clientMessage) {
        if (connected) {
            Json json = new Json(JsonWriter.OutputType.json);
            String sentMsg = json.toJson(clientMessage);
            Gdx.app.log(TAG, sentMsg);
            ws.sendText(json.toJson(clientMessage));
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getId() {
        return myID;
    }

    /**
     * Sends a close frame and clears both flags; does nothing if no socket was ever created.
     */
    public void close() {
        if (ws != null) {
            ws.disconnect();
            connected = false;
            networkFailure = false;
            Gdx.app.log(TAG, "Closed socket.");
        }
    }

    public boolean isAccepStatusMssg() {
        return accepStatusMssg;
    }

    public void setAccepStatusMssg(boolean accepStatusMssg) {
        this.accepStatusMssg = accepStatusMssg;
    }
}
