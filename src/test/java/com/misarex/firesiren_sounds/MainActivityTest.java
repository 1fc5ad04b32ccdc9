/*
 * Drives the app through Robolectric from launch to each use of a tone. start() opens the launcher
 * activity and keeps the loading dialog. It then waits for that dialog to close, so every test
 * begins with the list filled. The helpers follow the user's path: row builds a row view, save
 * clicks its settings button and waits for the copy to end, pick chooses an entry in the options
 * dialog that follows, and resolver exposes the recorded provider calls. waitFor bridges the
 * background work by sleeping and draining the main looper until a condition holds.
 */
package com.misarex.firesiren_sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ListView list;
	private Dialog loading;

	/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
	@Before
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The activity class is resolved from the launch intent, so the cast also checks that
		// MainActivity is the manifest's launcher entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = (MainActivity) Robolectric.buildActivity(Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		list = activity.findViewById(R.id.main_grid_view);
		// Right after setup, the latest dialog is the loading dialog; it is captured before
		// waiting so its message can be checked later.
		loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void listsTheTwentyTonesInOrderOnceLoaded() {
		assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage());
		assertEquals(20, list.getCount());
		// Row i is expected to read "Fire Siren " followed by i + 1, so row 0 reads "Fire Siren 1"
		// and row 19 reads "Fire Siren 20".
		for (int i = 0; i < 20; i++) {
			TextView title = row(i).findViewById(R.id.tv_title);
			assertEquals("Fire Siren " + (i + 1), title.getText().toString());
		}
	}

	@Test
	public void playPlaysTheRowsOwnTone() {
		// Row 2 is expected to play ringtone_3. Its resource URI is registered with a 1000 ms
		// duration and no preparation delay, so the shadow player can start.
		DataSource tone = DataSource.toDataSource("android.resource://"
				+ activity.getPackageName() + "/" + R.raw.ringtone_3);
		ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created during the click is collected, so the first one is the player
		// made for the row.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		row(2).findViewById(R.id.btn_play1).performClick();
		assertEquals(tone, shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void settingCopiesTheRowsToneWithProgressThenOffersItsUses() throws Exception {
		Dialog progress = save(4);
		// Row 4 copies ringtone_5.mp3. Once the copy is done, the progress text ends with "(100%)"
		// and the copied bytes match the source file byte for byte.
		assertTrue(((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString()
				.endsWith("(100%)"));
		assertFalse(progress.isShowing());
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/ringtone_5.mp3")),
				Files.readAllBytes(Paths.get(SettingDialog.filePath)));
		// The options dialog reuses the main_grid_view id. Its order fixes the indexes pick uses:
		// 0 Ringtone, 1 Alarm, 2 Notification, 3 Contact Ringtone, 4 Share.
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		String[] expected = { "Ringtone", "Alarm", "Notification", "Contact Ringtone", "Share" };
		assertEquals(expected.length, options.getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], options.getItemAtPosition(i));
		}
	}

	@Test
	public void copyThatCannotBeWrittenEndsInErrorToast() {
		// An external storage path that does not exist makes the copy fail. The progress dialog
		// then closes, and no options dialog opens after it.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent/storage"));
		Dialog progress = save(0);
		assertTrue(ShadowToast.getTextOfLatestToast()
				.startsWith("Error : Please check your internet connection"));
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertFalse(progress.isShowing());
	}

	@Test
	public void optionZeroSetsRingtone() {
		assertSetsOnly(0, RingtoneManager.TYPE_RINGTONE);
	}

	@Test
	public void optionOneSetsAlarm() {
		assertSetsOnly(1, RingtoneManager.TYPE_ALARM);
	}

	@Test
	public void optionTwoSetsNotification() {
		assertSetsOnly(2, RingtoneManager.TYPE_NOTIFICATION);
	}

	@Test
	@Config(shadows = SettingsNotWritable.class)
	public void defaultThatCannotBeSetGivesErrorNotSet() {
		save(0);
		pick(0);
		// The expected text is the thrown exception's toString with "Error : " before it.
		assertEquals("Error : java.lang.SecurityException: WRITE_SETTINGS",
				ShadowToast.getTextOfLatestToast());
	}

	/** A device where this app was not granted the right to write system settings. */
	@Implements(RingtoneManager.class)
	public static class SettingsNotWritable {
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			throw new SecurityException("WRITE_SETTINGS");
		}
	}

	@Test
	public void missingCopyGives404AndInsertsNothing() {
		save(0);
		// The copy is deleted between saving and picking, so setting the default must stop before
		// any media row is inserted.
		new File(SettingDialog.filePath).delete();
		pick(0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(resolver().getInsertStatements().isEmpty());
	}

	@Test
	public void shareSendsTheCopyAsAudio() {
		save(0);
		pick(4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void pickedContactGetsTheCopyAsRingtoneAndCancelChangesNothing() {
		save(0);
		pick(3);
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, picker.requestCode);
		// A cancelled pick must record no update. The later RESULT_OK for contact 7 must record
		// exactly the copied file's URI string.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver().getUpdateStatements().isEmpty());

		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	private void assertSetsOnly(int option, int type) {
		save(0);
		pick(option);
		// The test expects the first media insert to carry the copy's path in its DATA column. The
		// chosen default type must then point at that insert URI with id 1, and the other two
		// types must stay unset.
		ShadowContentResolver.InsertStatement insert = resolver().getInsertStatements().get(0);
		assertEquals(SettingDialog.filePath,
				insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		for (int kind : new int[] { RingtoneManager.TYPE_RINGTONE,
				RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION }) {
			Uri set = RingtoneManager.getActualDefaultRingtoneUri(activity, kind);
			if (kind == type) {
				assertEquals(ContentUris.withAppendedId(insert.getUri(), 1), set);
			} else {
				assertNull(set);
			}
		}
		assertEquals("Set", ShadowToast.getTextOfLatestToast());
	}

	private View row(int position) {
		// Passing a null convertView inflates a fresh row each time, so the row carries the
		// listener for that position.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks the row's save button and waits for the copy to end; returns the progress dialog. */
	private Dialog save(int position) {
		row(position).findViewById(R.id.btn_setting1).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Success opens a new dialog in place of the progress dialog, and failure shows a toast;
		// either one ends the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != progress
				|| ShadowToast.getLatestToast() != null);
		return progress;
	}

	private void pick(int option) {
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		// The view is null, and the option index serves as both position and id.
		options.performItemClick(null, option, option);
	}

	private ShadowContentResolver resolver() {
		return shadowOf(activity.getContentResolver());
	}

	private static void waitFor(BooleanSupplier done) {
		// Up to 1000 rounds of a 10 ms sleep followed by draining the main looper, so results
		// posted to the main thread run. That is about ten seconds before the final assert fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt is rethrown unchecked, since the test methods that use this helper
				// do not declare InterruptedException.
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
