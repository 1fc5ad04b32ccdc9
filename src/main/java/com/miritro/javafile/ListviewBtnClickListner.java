/*
 * Routes clicks from a list row's buttons by view id. The play button starts a RingtonePlayer for
 * rawId, and the settings button copies that same resource through FileDownloader.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.misarex.firesiren_sounds.R;

/**
 * rawId is a raw resource id, which is handed on to RingtonePlayer or FileDownloader.
 */
public class ListviewBtnClickListner implements OnClickListener {

	int position;
	Activity a;
	int rawId;
	/**
	 * Replaced by a new player on each play click.
	 */
	private RingtonePlayer player;

	public ListviewBtnClickListner(int rawId, int position, Activity activity) {
		this.position = position;
		this.a = activity;
		this.rawId = rawId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(rawId, a);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(a, rawId);
			downloader.startDownload();
			break;
		}
	}
}
