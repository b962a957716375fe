/*
 * Lazily created singleton around a MediaPlayer; mute, unMute and dispose act on it only when it
 * is non-null. init and onPrepared have empty bodies, and dispose releases the player and clears
 * the field so later calls do nothing.
 */
package com.zendelia.ruletgaja.android;

import android.content.Context;
import android.media.MediaPlayer;

import com.badlogic.gdx.Gdx;
import com.zendelia.ruletgaja.RuletGajaMain;

public class MediaPlayerBG implements MediaPlayer.OnPreparedListener {

	private final String TAG = "RuletGaja";

	private MediaPlayer mediaPlayer;
	private static MediaPlayerBG instance;

	private MediaPlayerBG(){
	}

	public static MediaPlayerBG getInstance() {
		if (instance == null) {
			instance = new MediaPlayerBG();
		}
		return instance;
	}

	public void init(Context context, RuletGajaMain ruletGajaMain) {
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	}

    public MediaPlayer getMediaPlayer() {
	    return mediaPlayer;
    }

	public void mute() {
	    if(mediaPlayer != null) {
            // 0.0f on both channels silences playback; unMute restores full 1.0f volume.
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void unMute() {
	    if(mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

	public void dispose() {
        Gdx.app.log(TAG, "MediaPlayerBG released.");
	    if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
