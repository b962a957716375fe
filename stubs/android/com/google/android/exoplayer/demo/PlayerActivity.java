// Stand-in for the demo video player activity that AndroidLauncher.startCameraView opens with the
// roulette's HLS address. The video itself is the device's renderer and is not played; the
// activity runs WSConnectTask, which keeps the socket alive and finishes the activity.
package com.google.android.exoplayer.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.zendelia.ruletgaja.android.WSConnectTask;

public class PlayerActivity extends Activity {

    /** True while the player is resumed. */
    public static boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        setContentView(progress);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // WSConnectTask's codes: 2 shows the progress, 1 hides it.
                progress.setVisibility(msg.what == 2 ? View.VISIBLE : View.GONE);
            }
        };
        new WSConnectTask(this, handler).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }
}
