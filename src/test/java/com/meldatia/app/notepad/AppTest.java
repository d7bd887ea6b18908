/*
 * Shared base for the Robolectric UI tests. launch and launchWith take MainActivity through its
 * full setup and drain the main looper. The other helpers drive the screen by toolbar or menu
 * label and by list position, then read back editor text, slot titles, clipboard, started intents,
 * toasts and dialogs. Helpers that use activity need a launch first, because only launch sets that
 * field.
 */
package com.meldatia.app.notepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts MainActivity as Android does and works it as a user would: toolbar, menu, typing,
 * dialogs, toasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	/**
	 * Default preferences of the application; tests seed saved state and inspect it through this
	 * store.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs the tasks already queued on the main looper, so assertions see their effects.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** A later launch (the first-run help already seen) with these notes in slots 1, 2, ... */
	MainActivity launchWith(String... notes) {
		// Keys are NOTE_0, NOTE_1, ..., so notes[0] lands in the slot titled 1. HELP_SHOWN set to
		// true marks the launch as a later one.
		SharedPreferences.Editor editor = prefs().edit().putBoolean("HELP_SHOWN", true);
		for (int i = 0; i < notes.length; i++)
			editor.putString("NOTE_" + i, notes[i]);
		editor.commit();
		return launch();
	}

	static void idleFor(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	void toolbar(String label) {
		// The label is looked up in buttonLabels; an unknown label gives -1, which is still passed
		// on as the click position.
		click(R.id.gridButtons, Arrays.asList(activity.buttonLabels).indexOf(label));
	}

	void menu(String label) {
		// The menu list can only be clicked after the more button has opened it.
		toolbar("more");
		click(R.id.listMenu, Arrays.asList(activity.menuLabels).indexOf(label));
	}

	void click(int listId, int position) {
		((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Types at the cursor, replacing any selection, as the keyboard does. */
	void type(String text) {
		int start = Math.min(activity.noteEditor.getSelectionStart(), activity.noteEditor.getSelectionEnd());
		int end = Math.max(activity.noteEditor.getSelectionStart(), activity.noteEditor.getSelectionEnd());
		// Edits go through the Editable as a keyboard would, so every text watcher on the editor
		// fires.
		activity.noteEditor.getText().replace(start, end, text);
	}

	String note() {
		return activity.noteEditor.getText().toString();
	}

	TextView slotRow(int position) {
		AdapterView<?> slots = activity.findViewById(R.id.listNotes);
		// Builds a fresh row from the adapter instead of reading the laid-out grid, so it works
		// even while the list is hidden.
		return (TextView) slots.getAdapter().getView(position, null, slots);
	}

	String slotTitle(int position) {
		return slotRow(position).getText().toString();
	}

	ClipboardManager clipboard() {
		return activity.getSystemService(ClipboardManager.class);
	}

	String clipboardText() {
		return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
	}

	Intent started() {
		// Pops the next started intent, so each call returns a later one.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Tells Robolectric's package manager that another app handles the intent. */
	static void installApp(Intent intent, String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	static String toast() {
		// Reads the txtToast view of the toast's custom layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogTitle() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		// Idles the looper so work posted by the button's handler runs before the next assertion.
		ShadowLooper.idleMainLooper();
	}

}
