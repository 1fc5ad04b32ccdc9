/*
 * Builds a fixed list of twenty RingtoneDetails, pairing R.raw.ringtone_1 through ringtone_20 with
 * matching titles, and delivers them to the activity one at a time. The constructor shows a
 * "Loading..." dialog and casts the activity to ResultLoadListner, so an activity without that
 * interface fails when the task is constructed. doInBackground publishes each entry. AsyncTask
 * hands each entry to onProgressUpdate on the UI thread, which forwards it to onResultLoad.
 * onPostExecute closes the dialog once all entries are published. The String params are ignored.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.firesiren_sounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends
		AsyncTask<String, RingtoneDetails, Void> {

	/**
	 * Receives every published entry; it is the same object as the activity passed to the
	 * constructor.
	 */
	private ResultLoadListner resultLoadListner;
	/**
	 * Shown from construction until onPostExecute, covering the whole load.
	 */
	private ProgressDialog dialog;
	/**
	 * Display names; the title numbered i is paired with R.raw.ringtone_i in getRingtoneDetails.
	 */
	private static final String RINGTONE_TITLE_1 = "Fire Siren 1";
	private static final String RINGTONE_TITLE_2 = "Fire Siren 2";
	private static final String RINGTONE_TITLE_3 = "Fire Siren 3";
	private static final String RINGTONE_TITLE_4 = "Fire Siren 4";
	private static final String RINGTONE_TITLE_5 = "Fire Siren 5";
	private static final String RINGTONE_TITLE_6 = "Fire Siren 6";
	private static final String RINGTONE_TITLE_7 = "Fire Siren 7";
	private static final String RINGTONE_TITLE_8 = "Fire Siren 8";
	private static final String RINGTONE_TITLE_9 = "Fire Siren 9";
	private static final String RINGTONE_TITLE_10 = "Fire Siren 10";
	private static final String RINGTONE_TITLE_11 = "Fire Siren 11";
	private static final String RINGTONE_TITLE_12 = "Fire Siren 12";
	private static final String RINGTONE_TITLE_13 = "Fire Siren 13";
	private static final String RINGTONE_TITLE_14 = "Fire Siren 14";
	private static final String RINGTONE_TITLE_15 = "Fire Siren 15";
	private static final String RINGTONE_TITLE_16 = "Fire Siren 16";
	private static final String RINGTONE_TITLE_17 = "Fire Siren 17";
	private static final String RINGTONE_TITLE_18 = "Fire Siren 18";
	private static final String RINGTONE_TITLE_19 = "Fire Siren 19";
	private static final String RINGTONE_TITLE_20 = "Fire Siren 20";

	/**
	 * Creates and shows a dialog, so it is meant to run on the UI thread before execute is called.
	 */
	public LoadRingtonThread(Activity activity) {
		resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		// The list is built on the worker thread, though it only creates objects and does no I/O.
		List<RingtoneDetails> _details = getRingtoneDetails();
		// j caches the list size, twenty here, so size is read only once.
		for (int i = 0, j = _details.size(); i < j; i++) {
			// Each call passes a single entry, so the listener receives twenty arrays of length
			// one, in list order.
			publishProgress(_details.get(i));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// The varargs array is forwarded as it is, so the listener must read values[0] for the
		// entry.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Dismisses only if the dialog is still showing, leaving one already closed elsewhere
		// alone.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Public and free of side effects, so it can also be called outside the task; each call
	 * returns a new list.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

		// Every block below follows the same pattern: create an entry, set its raw id and title,
		// and append it, so list position i holds ringtone number i plus one.
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);

		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);

		// Twenty entries, ordered from Fire Siren 1 to Fire Siren 20.
		return details;
	}
}
