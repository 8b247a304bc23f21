/*
 * Drives SettingsActivity under Robolectric by clicking its list rows, as a user would. It then
 * checks what lands in the "preferences" SharedPreferences file, in the settings of a running
 * wallpaper, and in the intents the store buttons start. open() gives each test a fresh activity.
 * click finds a preference by key, clicks its row and idles the main looper, so that the click has
 * taken effect before anything is asserted.
 */
package com.melnonex.soullighterwallpaperfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen as Robolectric starts SettingsActivity, clicked as a user clicks it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private SettingsActivity activity;
	private SharedPreferences stored;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		stored = activity.getSharedPreferences("preferences", SettingsActivity.MODE_PRIVATE);
	}

	private Preference click(String key) {
		ListView list = activity.getListView();
		for (int position = 0; position < list.getCount(); position++) {
			Object item = list.getItemAtPosition(position);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, position, position);
				// Idling runs the work the click queued, such as showing a dialog, before the
				// caller looks at it.
				shadowOf(Looper.getMainLooper()).idle();
				return (Preference) item;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void tickIsStoredWhereTheRunningWallpaperReadsIt() {
		// The wallpaper is shown and drawn before the click, so the test sees whether a change
		// made in the settings reaches a controller that is already running.
		WallpaperHost.show(1080, 1920);
		WallpaperHost.draw(2);
		click("iscomets");
		assertTrue(stored.getBoolean("iscomets", false));
		assertTrue(WallpaperHost.controller().settings.getBoolean("iscomets"));
		WallpaperHost.close();
	}

	@Test
	public void eachButtonOpensItsStorePage() {
		String[][] pages = {
				{"buyButton", "https://play.google.com/store/apps/details?id=com.melnonex.soullighterwallpaperfull"},
				{"rateButton", "https://play.google.com/store/apps/details?id=com.melnonex.soullighterwallpaperfree"},
				{"gameButton", "https://play.google.com/store/apps/details?id=com.picarusagency.TheSoulLighter"}};
		for (String[] page : pages) {
			click(page[0]);
			// getNextStartedActivity takes started intents in order, so each pass of the loop
			// reads the intent its own click started.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(page[1], intent.getDataString());
		}
	}

	private void slide(String key, int progress, int button) {
		// The click opens the preference's dialog, so getDialog returns the AlertDialog now
		// showing.
		AlertDialog dialog = (AlertDialog) ((DialogPreference) click(key)).getDialog();
		((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(progress);
		// Pressing a button dismisses the dialog, which runs onDialogClosed with a positive or
		// negative result.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sliderStoresOnOkWithinItsBoundsAndCancelKeepsTheValue() {
		// The default is already stored when the screen first binds the preference, before any
		// dialog opens.
		assertEquals(30, stored.getInt("bgtimer", 0));
		// The stored value is progress plus the slider's minimum. Progress 10 storing 15 checks
		// the offset, an out-of-range 1000 storing 120 checks the clamp at the top, and the
		// negative button must leave 25 in place.
		slide("bgtimer", 10, DialogInterface.BUTTON_POSITIVE);
		assertEquals(15, stored.getInt("bgtimer", 0));
		slide("bgtimer", 1000, DialogInterface.BUTTON_POSITIVE);
		assertEquals(120, stored.getInt("bgtimer", 0));
		slide("world_scale", 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(25, stored.getInt("world_scale", 0));
		slide("world_scale", 100, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(25, stored.getInt("world_scale", 0));
	}
}
