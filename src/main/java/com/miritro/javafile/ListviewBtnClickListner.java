package com.miritro.javafile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.misarex.firesiren_sounds.R;

/**
 * url holds a raw resource id, which is handed on to RingtonePlayer or FileDownloader.
 */
public class ListviewBtnClickListner implements OnClickListener {

	int _p;
	Activity a;
	int url;
	private RingtonePlayer player;

	public ListviewBtnClickListner(int url, int _pos, Activity activity) {
		this._p = _pos;
		this.a = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(url, a);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(a, url);
			downloader.startDownload();
			break;
		}
	}
}
