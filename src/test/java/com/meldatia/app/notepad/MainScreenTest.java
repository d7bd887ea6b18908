/*
 * Checks screen-level behaviour of MainActivity through the AppTest helpers. This covers settings
 * applied after returning from SettingsActivity, the list arrow, rate/share/PRO links, the double
 * BACK, the backup reminder, keyboard-driven hiding, the keep-screen-on timeout and export. Timed
 * behaviour is exercised by idling the main looper for a set duration.
 */
package com.meldatia.app.notepad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** The main screen around the note: settings taking effect, the list arrow, bottom bar, BACK, reminders. */
public class MainScreenTest extends AppTest {

	@Test
	public void settingsTakeEffectBackInTheApp() {
		launchWith("note");
		menu("Settings");
		Intent settings = started();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// Preferences are written directly while SettingsActivity counts as open, then its result
		// is delivered. Everything asserted afterwards must come from the activity reloading them.
		prefs().edit().putString("THEME", "night").putString("FONT_SIZE", "small").putBoolean("MONOSPACE_FONT", false)
				.putBoolean("SHOW_LINES", false).putBoolean("HIDE_ARROWS", true).putBoolean("HIDE_BOTTOM_BAR", true).commit();
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		idleFor(Duration.ofMillis(10));
		// The activity is fetched again from the controller, since the one that received the
		// result may not be the one held before.
		activity = controller.get();
		// Each check pairs one preference written above with its visible effect: background and
		// text colour, font, ruled lines, arrow filter, bottom bar.
		assertEquals(0xFFBDBDBD, ((ColorDrawable) activity.findViewById(R.id.layoutMain).getBackground()).getColor());
		assertEquals(0xFFFFFFFF, activity.noteEditor.getCurrentTextColor());
		assertNotEquals(Typeface.MONOSPACE, activity.noteEditor.getTypeface());
		// Read by reflection using the field name ruled, so renaming that field breaks this test.
		assertFalse((Boolean) ReflectionHelpers.getField(activity.noteEditor, "ruled"));
		assertEquals(PorterDuff.Mode.CLEAR, ((PorterDuffColorFilter) ((ImageView) activity.findViewById(R.id.imgExpandNote)).getColorFilter()).getMode());
		assertEquals(View.GONE, activity.findViewById(R.id.layoutAbout).getVisibility());
	}

	@Test
	public void arrowMinimisesAndRestoresTheList() {
		launchWith("");
		ImageView arrow = activity.findViewById(R.id.imgExpandNote);
		View list = activity.findViewById(R.id.listNotes);
		// The first minimise also shows an explanatory dialog.
		arrow.performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(R.drawable.up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		assertEquals("Notes List Minimized!", dialogTitle());
		AlertDialog told = dialog();
		arrow.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(R.drawable.down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		arrow.performClick();
		assertEquals(View.GONE, list.getVisibility());
		// The same dialog as before shows that minimising again does not show it a second time.
		assertSame(told, dialog());
	}

	@Test
	public void rateAndShareTheApp() {
		launchWith("");
		ViewGroup bottomBar = activity.findViewById(R.id.layoutAbout);
		bottomBar.getChildAt(0).performClick();
		assertEquals(activity.getString(R.string.rate_url), started().getDataString());
		bottomBar.getChildAt(1).performClick();
		// Share goes through a chooser, so the actual send intent sits in its EXTRA_INTENT.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(activity.getString(R.string.share_url), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backAsksForASecondBackWithinTwoSeconds() {
		launchWith("");
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", toast());
		assertTrue(activity.exitPending);
		idleFor(Duration.ofSeconds(2));
		assertFalse(activity.exitPending);
	}

	@Test
	public void weeklyReminderOffersABackup() {
		// 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, more than a week back, so launch shows the
		// reminder.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
		prefs().edit().putLong("LAST_BKUP", eightDaysAgo).commit();
		launchWith("keep me");
		assertEquals("Backup Due", dialogTitle());
		// The positive button copies the backup text to the clipboard and moves LAST_BKUP forward.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[NOTE]\nkeep me\n[/NOTE]\n\n", clipboardText());
		assertTrue(prefs().getLong("LAST_BKUP", 0) > eightDaysAgo);

		prefs().edit().putLong("LAST_BKUP", eightDaysAgo).commit();
		launch();
		// The neutral button turns reminders off, so a later launch with an old LAST_BKUP shows no
		// new dialog.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs().getBoolean("REMIND_BACKUP", true));
		prefs().edit().putLong("LAST_BKUP", eightDaysAgo).commit();
		AlertDialog last = dialog();
		launch();
		assertSame(last, dialog());

		prefs().edit().putBoolean("REMIND_BACKUP", true).putLong("LAST_BKUP", eightDaysAgo).commit();
		launch();
		// The negative button only dismisses and leaves reminders on.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertTrue(prefs().getBoolean("REMIND_BACKUP", false));
	}

	@Test
	public void keyboardHidesTheListAndBottomBar() {
		launchWith("");
		View list = activity.findViewById(R.id.listNotes);
		View bottomBar = activity.findViewById(R.id.layoutAbout);
		// The keyboard takes the lower half of the visible frame, which here is the display
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		int height = activity.noteEditor.getRootView().getHeight();
		display.setHeight(height / 2);
		// A global layout is dispatched by hand so the activity's layout listener rechecks the
		// frame height.
		activity.noteEditor.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, bottomBar.getVisibility());
		display.setHeight(height);
		activity.noteEditor.getViewTreeObserver().dispatchOnGlobalLayout();
		// Visibility is checked only after 200 ms of looper time.
		idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, bottomBar.getVisibility());
	}

	@Test
	public void screenStaysOnUntilTwoMinutesWithoutATouch() {
		launchWith("");
		View content = activity.findViewById(android.R.id.content);
		assertTrue(content.getKeepScreenOn());
		idleFor(Duration.ofSeconds(110));
		assertTrue(content.getKeepScreenOn());
		// The keep-screen-on flag holds at 110 s and is off by 140 s; a touch turns it back on.
		idleFor(Duration.ofSeconds(30));
		assertFalse(content.getKeepScreenOn());
		activity.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(content.getKeepScreenOn());
	}

	@Test
	public void exportHandsTheNotesToTheProApp() {
		prefs().edit().putBoolean("HELP_SHOWN", true).putString("NOTE_1", "for pro").commit();
		// The EXPORT extra asks MainActivity to hand every note to another app.
		Intent export = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("EXPORT", true);
		activity = Robolectric.buildActivity(MainActivity.class, export).setup().get();
		// With no app resolving the launcher query, the activity keeps running.
		assertFalse(activity.isFinishing());

		installApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.meldatia.app.notepadpro"),
				"com.meldatia.app.notepadpro", "com.meldatia.app.notepadpro.MainActivity");
		// Once the package resolves, launch starts it with the notes in backup format as IMPORT
		// and finishes itself.
		activity = Robolectric.buildActivity(MainActivity.class, export).setup().get();
		Intent pro = started();
		assertEquals("com.meldatia.app.notepadpro", pro.getComponent().getPackageName());
		assertEquals("[NOTE]\nfor pro\n[/NOTE]\n\n", pro.getStringExtra("IMPORT"));
		assertTrue(activity.isFinishing());
	}

}
