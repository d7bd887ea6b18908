/*
 * Drives the toolbar's copy, paste, select all, delete and undo actions through AppTest helpers on
 * a launched MainActivity. Each test checks the editor text, the note saved under NOTE_0, toasts,
 * the clipboard or the delete dialog.
 */
package com.meldatia.app.notepad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;

/** The toolbar: copy, paste, select, delete. */
public class ToolbarTest extends AppTest {

	@Test
	public void copyTakesTheSelectionOrTheTrimmedNote() {
		// With no selection the whole note is copied with its outer whitespace trimmed; a note of
		// only whitespace is reported as nothing to copy.
		launchWith("  Dear diary  \n");
		toolbar("copy");
		assertEquals("Text Copied", toast());
		assertEquals("Dear diary", clipboardText());
		// Offsets 7 to 12 of "  Dear diary  \n" cover exactly "diary".
		activity.noteEditor.setSelection(7, 12);
		toolbar("copy");
		assertEquals("diary", clipboardText());
		activity.noteEditor.setText(" \n ");
		toolbar("copy");
		assertEquals("Nothing to Copy", toast());
	}

	@Test
	public void pasteReplacesTheSelectionOrGoesInAtTheCursor() {
		launchWith("hello world");
		clipboard().setPrimaryClip(ClipData.newPlainText("x", "there"));
		// Offsets 6 to 11 select "world", which is replaced; the later collapsed cursor at 0
		// inserts at the start instead.
		activity.noteEditor.setSelection(6, 11);
		toolbar("paste");
		assertEquals("hello there", note());
		activity.noteEditor.setSelection(0);
		toolbar("paste");
		assertEquals("therehello there", note());
		assertEquals("therehello there", prefs().getString("NOTE_0", null));
		// With the clipboard empty, paste only shows a toast.
		clipboard().clearPrimaryClip();
		toolbar("paste");
		assertEquals("Nothing to Paste", toast());
	}

	@Test
	public void selectAllSelectsTheNoteLater() {
		launchWith("all of it");
		activity.noteEditor.setSelection(2, 4);
		toolbar("select");
		// The selection first collapses to 0; the full range 0 to 9 of "all of it" appears only
		// after 300 ms of looper time.
		assertEquals(0, activity.noteEditor.getSelectionEnd());
		idleFor(Duration.ofMillis(300));
		assertEquals(0, activity.noteEditor.getSelectionStart());
		assertEquals(9, activity.noteEditor.getSelectionEnd());
	}

	@Test
	public void deleteRemovesTheSelection() {
		launchWith("keep this drop");
		// Offsets 9 to 14 hold " drop", leading space included; a delete with a selection never
		// opens the dialog.
		activity.noteEditor.setSelection(9, 14);
		toolbar("delete");
		assertEquals("Selected text deleted", toast());
		assertEquals("keep this", note());
		assertEquals("keep this", prefs().getString("NOTE_0", null));
		assertNull(dialog());
	}

	@Test
	public void deleteAsksFirstAndCanStopAsking() {
		launchWith("a note");
		toolbar("delete");
		assertEquals("Confirm Delete", dialogTitle());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("a note", note());
		toolbar("delete");
		// The checkbox is the first child of the dialog's custom LinearLayout view.
		CheckBox doNotAsk = (CheckBox) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(0);
		assertEquals("Do not ask again", doNotAsk.getText().toString());
		doNotAsk.setChecked(true);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", note());
		assertEquals("", prefs().getString("NOTE_0", null));
		assertFalse(prefs().getBoolean("DELETE_PROMPT", true));
		// Undo brings back the text the confirmed delete cleared.
		toolbar("undo");
		assertEquals("a note", note());
		AlertDialog asked = dialog();
		toolbar("delete");
		assertEquals("", note());
		// With DELETE_PROMPT false the next delete clears at once, so dialog() still returns the
		// earlier dialog.
		assertSame(asked, dialog());
	}

}
