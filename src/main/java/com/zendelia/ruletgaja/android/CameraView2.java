/*
 * Full-screen activity that plays the stream named by the uri extra in a VideoView and starts a
 * CameraTask, which finishes this activity when the round moves on.
 */
package com.zendelia.ruletgaja.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class CameraView2 extends Activity {

    VideoView videoView;
    String videoRtspUrl = "rtsp://stream.example:1935/live/main";

    public static Intent getIntent(Context context) {
        return new Intent(context, CameraView2.class);
    }
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overwrites the default URL on every create; getStringExtra returns null when the intent
        // has no uri extra, as with an intent from getIntent(Context) alone.
        videoRtspUrl = getIntent().getStringExtra("uri");

        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawableResource(android.R.color.black);


        setContentView(R.layout.activity_video_view);

        videoView = findViewById(R.id.VideoView);

        videoView.setVideoPath(videoRtspUrl);
        videoView.requestFocus();
        videoView.start();

        // The task keeps a reference to this activity and calls finish() on it from onPostExecute.
        new CameraTask(this).execute((Void[]) null);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
