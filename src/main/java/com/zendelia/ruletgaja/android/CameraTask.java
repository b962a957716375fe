/*
 * Background task that keeps the live-video activity open while its roulette round continues, then
 * finishes that activity. The constructor records the starting phase. If bets are closed and the
 * closing sound has not yet played, it plays the sound when a roulette or video view is visible
 * and marks it played either way. While the loop runs, the server is pinged every LIMIT
 * milliseconds; on exit the controller is told to refresh chip values, and onPostExecute finishes
 * the activity on the UI thread.
 */
package com.zendelia.ruletgaja.android;

import android.app.Activity;
import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.google.android.exoplayer.demo.PlayerActivity;
import com.zendelia.ruletgaja.asset.Asset;
import com.zendelia.ruletgaja.controller.RouletteController;
import com.zendelia.ruletgaja.controller.WebSocketController;
import com.zendelia.ruletgaja.model.Phase;
import com.zendelia.ruletgaja.view.RouletteScreen;

public class CameraTask extends AsyncTask<Void, Void, Void> {

    /**
     * Because the check is a strict >, the first ping comes once more than 5000 ms have passed
     * since construction.
     */
    private final int LIMIT = 5000;
    long pingDelayTimer = System.currentTimeMillis();

    private Phase initialPhase;
    private Activity activity;

    public CameraTask(Activity activity) {
        this.activity = activity;
        initialPhase = RouletteController.getInstance().getCurrentPhase();
        if(initialPhase.equals(Phase.BETS_CLOSED) && !RouletteController.getInstance().isBetClosedSoundPlayed()){
            if(RouletteScreen.visible || PlayerActivity.visible){
                Asset.playSound("NoMoreBets");
            }
            RouletteController.getInstance().setBetClosedSoundPlayed(true);
        }
        Gdx.app.log("RuletGaja", "Created CameraTask... initialPhase: " + initialPhase);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Gdx.app.log("RuletGaja", "Started CameraTask...");
        // Phase exits, traced together with stayOnThisScreen: started in PLACE_BET, the loop ends
        // at RESULTS; started in BETS_CLOSED, at RESULTS or PLACE_BET; started in RESULTS, at
        // PLACE_BET. A lost socket or a hidden PlayerActivity also ends it.
        while(stayOnThisScreen() && WebSocketController.getInstance().isConnected() && (initialPhase.equals(Phase.PLACE_BET) || !Phase.PLACE_BET.equals(RouletteController.getInstance().getCurrentPhase())) && PlayerActivity.visible){
            if(System.currentTimeMillis() - pingDelayTimer > LIMIT) {
                Gdx.app.log("RuletGaja", "Ping server from camera view. ");
                WebSocketController.getInstance().pingServer(1000.0f);
                pingDelayTimer = System.currentTimeMillis();
            }
        }
        RouletteController.getInstance().setUpdateChipValuesOnUI(true);
        Gdx.app.log("RuletGaja", "Finishing CameraTask...");
        return null;
    }

    private  boolean stayOnThisScreen() {
        //if we continue play after results, in betting phase, we should remain on current screen
        if (initialPhase.equals(Phase.RESULTS)) {
            return !RouletteController.getInstance().getCurrentPhase().equals(Phase.PLACE_BET);
        }
        return !RouletteController.getInstance().getCurrentPhase().equals(Phase.RESULTS);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Gdx.app.log("RuletGaja", "Finishing CameraTask..." + activity.getLocalClassName());
        activity.finish();
    }

}
