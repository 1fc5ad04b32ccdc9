/*
 * Copies a raw audio resource into a timestamped mp3 at the external storage root, showing byte
 * counts in a non-cancelable progress dialog, then hands the saved path to SettingDialog.
 * startDownload builds the dialog on the calling thread through showProgress and then runs
 * downloadFile on a new thread. That worker thread makes every change to pb, cur_val and dialog
 * through runOnUiThread. showProgress must run first, because downloadFile and showError rely on
 * the views it sets. The dialog is dismissed on success and on any exception.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.firesiren_sounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	String localStoreFilePath;
	Activity c;
	int dwnload_file_id;
	TextView cur_val;
	Dialog dialog;
	ProgressBar pb;
	String downloadedFileName;

	/**
	 * Grows by each chunk written; queued UI runnables read the field when they run, so the number
	 * shown can already include later chunks.
	 */
	int downloadedSize = 0;
	int totalSize = 0;

	public FileDownloader(Activity context, int file_id) {
		this.c = context;
		this.dwnload_file_id = file_id;
	}

	public void startDownload() {
		showProgress(dwnload_file_id);

		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();

	}

	void downloadFile() {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();

			// elapsedRealtime is milliseconds since boot, so a name like "tone123456.mp3" differs
			// for each copy, and copying the same resource twice gives two files.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
			File file = new File(SDCardRoot, downloadedFileName);

			localStoreFilePath = file.getAbsolutePath();
			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = c.getResources().openRawResource(
					dwnload_file_id);
			// The total length comes from the descriptor because the stream gives none; it becomes
			// the progress bar maximum.
			AssetFileDescriptor sampleFD = c.getResources()
					.openRawResourceFd(dwnload_file_id);

			totalSize = (int) sampleFD.getLength();

			c.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});
			// Only the length was needed from the descriptor; the copy reads from the separate
			// inputStream.
			sampleFD.close();

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				c.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// The float cast avoids integer division; for example, 51200 of 102400
						// bytes shows "Downloaded 50KB / 100KB (50%)".
						float per = (float) downloadedSize / totalSize * 100;
						cur_val.setText("Downloaded "
								+ (downloadedSize / 1024) + "KB / "
								+ (totalSize / 1024) + "KB (" + (int) per
								+ "%)");
					}
				});
			}
			fileOutput.close();
			inputStream.close();
			// Runs only after both streams are closed, so SettingDialog receives a complete file.
			c.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(c, localStoreFilePath).showDialog();
				}
			});

		} catch (Exception e) {
			// Any failure, including opening the resource or creating the file, ends here: the
			// progress dialog is closed and a long toast shown.
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		c.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(c, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	void showProgress(int file_id) {

		dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);

		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		// Progress starts at zero; its maximum is set later by downloadFile once the resource
		// length is known.
		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(c.getResources().getDrawable(
				R.drawable.green_progress));

	}
}
