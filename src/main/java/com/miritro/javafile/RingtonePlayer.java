package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays a bundled raw resource once with MediaPlayer, releasing it when done.
 */
public class RingtonePlayer {

	private int rawId;
	private Activity act;

	public RingtonePlayer(int rawId, Activity activity) {
		this.rawId = rawId;
		this.act = activity;
	}

	public void startPlaying() {
		MediaPlayer mediaPlayer = MediaPlayer.create(act, rawId);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}
