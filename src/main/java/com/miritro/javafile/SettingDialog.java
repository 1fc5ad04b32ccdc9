/*
 * Lists the options from the setting_dialog string array and applies the tapped one to the file at
 * filePath, which FileDownloader supplies after copying. Rows 0 to 2 register the file in
 * MediaStore and make it the default ringtone, alarm or notification. Row 3 opens a contact picker
 * whose result goes to the activity's onActivityResult. Row 4 shares the file. The dialog closes
 * after any tap.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.firesiren_sounds.R;

import java.io.File;

public class SettingDialog implements OnItemClickListener {

	// Request code for the contact picker
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	private Dialog dialog;
	private String optionArray[];
	private Activity act;
	/**
	 * Static, so each new SettingDialog overwrites the path that every instance then uses.
	 */
	public static String filePath;

	public SettingDialog(final Activity context, String path) {
		this.act = context;
		filePath = path;

		dialog = new Dialog(context);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);

		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions must match the order of entries in the string array; row 1 passes the
		// alarm flag and row 2 the notification flag.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;

		default:
			break;
		}
		dialog.dismiss();

	}

	public void shareRingtone() {
		File file = new File(filePath);
		// A file scheme URI pointing straight at the copied mp3.
		Uri ringUri = Uri.fromFile(file);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("audio/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, ringUri);
		act.startActivity(Intent.createChooser(shareIntent, "Share Via"));
	}

	public void contactRingtone() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("vnd.android.cursor.dir/contact");
		// The picked contact comes back to act with request code CONTACT_CHOOSER_ACTIVITY_CODE.
		act.startActivityForResult(i, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	/**
	 * Flags are checked in the order r, n, a, and only the first true one becomes a default. If
	 * all three are false, the entry is still inserted and "Set" is still shown.
	 */
	public void useToneAs(boolean r, boolean n, boolean a) {
		File newRing = new File(filePath);
		if (newRing.exists()) {
			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA,
					newRing.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, newRing.length());
			values.put(MediaStore.MediaColumns.ARTIST, "tone"
					+ SystemClock.elapsedRealtime());
			// These flags mark the entry as usable for every sound type, whichever default is then
			// chosen.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(newRing
					.getAbsolutePath());
			Uri newUri = act.getContentResolver().insert(uri, values);
			try {
				if (r) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", newRing.getAbsolutePath());
				} else if (n) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", newRing.getAbsolutePath());
				} else if (a) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", newRing.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}
		} else {
			// A missing file logs its path and shows a short error toast; nothing is inserted.
			Log.i("file path", newRing.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}

}
