/*
 * Keeps the websocket client connected while the player screen is open, then closes that screen.
 * The constructor records whether the client was already connected and which phase was current,
 * and posts a show-progress message to the player handler. The background work connects if needed
 * and retries while the player is visible, hides the progress bar, then pings the server until the
 * round moves on. onPostExecute then finishes the activity.
 */
package com.zendelia.ruletgaja.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.google.android.exoplayer.demo.PlayerActivity;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.Phase;

public class WSConnectTask extends AsyncTask<Void, Void, Void> {

    /**
     * Minimum gap in milliseconds between reconnect attempts in the first loop and between pings
     * in the second, measured from pingDelayTimer.
     */
    private final int LIMIT = 6000;
    /**
     * Attempts are at least 6000 ms apart, so 15 retries keep the first loop going for at least 90
     * s if the client never connects.
     */
    private final int CONNECT_LIMIT = 15;
    private Activity activity;
    private int conn_counter = 0;
    long pingDelayTimer = System.currentTimeMillis();
    private boolean initiallyConnected;
    private Phase initialPhase;
    private Handler playerHandler;

    public WSConnectTask(PlayerActivity activity, Handler playerHandler) {
        this.activity = activity;
        this.initiallyConnected = WebSocketController.getInstance().isConnected();
        // Kept so that a task started during PLACE_BET is not ended just because PLACE_BET is
        // still current.
        this.initialPhase = RouletteController.getInstance().getCurrentPhase();
        Gdx.app.log("RuletGaja", "Created WSConnectTask...");
        this.playerHandler = playerHandler;

        //Send a msg to show the temporary progress bar
        Message msg = Message.obtain();
        // Code 2 asks the handler to show progress; code 1, sent after the connect loop, hides it.
        msg.what = 2;//showProgress
        playerHandler.sendMessage(msg);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Gdx.app.log("RuletGaja", "Started WSConnectTask...");
        if (!initiallyConnected) {
            WebSocketController.getInstance().connectClient();
        }
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The show-progress message is re-sent on each pass; the loop stops once connected, after
        // 15 attempts, or when the player is no longer visible.
        while (!WebSocketController.getInstance().isConnected() && conn_counter < CONNECT_LIMIT) {

            Message msg = Message.obtain();
            msg.what = 2;//showProgress
            playerHandler.sendMessage(msg);
            if (!PlayerActivity.visible) {
                break;
            }
            if (System.currentTimeMillis() - pingDelayTimer > LIMIT) {
                conn_counter++;
                Gdx.app.log("RuletGaja", "Trying to connect to client. ");
                WebSocketController.getInstance().connectClient();
                pingDelayTimer = System.currentTimeMillis();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Message msg = Message.obtain();
        msg.what = 1;//hideProgress
        playerHandler.sendMessage(msg);


        Gdx.app.log("RuletGaja", "Client connected to WS.");
        pingDelayTimer = System.currentTimeMillis();
        // Pings every 6 s until the phase is RESULTS, the connection drops or the player is
        // hidden; if the task started outside PLACE_BET, a return to PLACE_BET also ends it.
        while (!RouletteController.getInstance().getCurrentPhase().equals(Phase.RESULTS)
                && WebSocketController.getInstance().isConnected()
                && (initialPhase.equals(Phase.PLACE_BET) || !Phase.PLACE_BET.equals(RouletteController.getInstance().getCurrentPhase()))
                && PlayerActivity.visible) {
            if (System.currentTimeMillis() - pingDelayTimer > LIMIT) {
                Gdx.app.log("RuletGaja", "Ping server from WSConnectTask. ");
                WebSocketController.getInstance().pingServer(1000);
                pingDelayTimer = System.currentTimeMillis();
            }
        }
        // Reached however the loops end, so chip values are refreshed even without a connection.
        RouletteController.getInstance().setUpdateChipValuesOnUI(true);
        Gdx.app.log("RuletGaja", "Finishing WSConnectTask...");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Gdx.app.log("RuletGaja", "Finishing WSConnectTask..." + activity.getLocalClassName());
        // onPostExecute runs on the UI thread, so the activity closes only after the background
        // work returns.
        activity.finish();
    }

}
