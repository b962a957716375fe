/*
 * Runs reconnect attempts on a three-thread executor so that waiting and reconnecting stay off the
 * caller's thread. Each scheduled task first reports the lost connection, then polls for internet
 * up to six times at 1.5 s intervals. It then asks the web socket controller to reconnect whether
 * or not the internet came back. Call dispose when no more tasks will be scheduled.
 */
package com.zendelia.ruletgaja.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.zendelia.ruletgaja.RuletGajaMain;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;

public class AsyncExecutorUtil {

    private static final String TAG = "RuletGaja";
    private RuletGajaMain game;
    private AsyncExecutor executor = new AsyncExecutor(3);

    public AsyncExecutorUtil(RuletGajaMain game) {
        this.game = game;
    }

    public void scheduleReconnect() {
        AsyncTask<Void> reconnectTask = new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs outside the try, so an exception here skips the reconnect and is not logged
                // by this task.
                RouletteController.getInstance().handleConnectionLost();
                try {
                    Gdx.app.log(TAG, "Trying to reconnect...");
                    int counter = 0;
                    // Exits once the internet is back or after six checks, which is at most 9 s of
                    // waiting.
                    while (!game.isInternetAvailable() && counter < 6) {
                        Gdx.app.log(TAG, "Net not available...");
                        Thread.sleep(1500);
                        counter++;
                    }
                    WebSocketController.getInstance().reConnectClient();
                } catch (Exception e) {
                    // An interrupted sleep or a failed reconnect is only logged. No retry is
                    // scheduled from here.
                    Gdx.app.log(TAG, "Trying to reconnect failed because: ", e);
                }
                return null;
            }
        };
        executor.submit(reconnectTask);
    }

    public void dispose() {
        executor.dispose();
    }
}
