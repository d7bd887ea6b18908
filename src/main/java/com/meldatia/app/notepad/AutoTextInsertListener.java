/*
 * Replaces the editor's current selection with the chosen auto-text entry followed by one space.
 * The dialog's item index picks the entry from the array captured at construction.
 */
package com.meldatia.app.notepad;

import android.content.DialogInterface;

class AutoTextInsertListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final String[] autoTexts;

	AutoTextInsertListener(MainActivity _activity, String[] _autoTexts) {
		activity = _activity;
		autoTexts = _autoTexts;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Insert the text at the current selection, replacing it
		int start = Math.max(activity.noteEditor.getSelectionStart(), 0);
		int end = Math.max(activity.noteEditor.getSelectionEnd(), 0);
		// Selection ends can be reversed or negative; clamping to 0 and ordering them gives a
		// valid replace range.
		int text_start = Math.min(start, end);
		int text_end = Math.max(start, end);

		// which is the dialog's item index, so the array must list entries in the dialog's order;
		// an index past its end throws.
		String text = autoTexts[which];
		// Entry 3 is the user-set signature; if it is empty, a hint is shown instead of inserting
		// only a space.
		if (which == 3 && text.isEmpty()) {
			activity.showToast("No Signature. Set it in Settings.");
		}
		else {
			// For entry "abc" with the caret at 4, start and end are both 4, so "abc " goes in at
			// 4; the source range 0..length+1 covers the whole appended string.
			activity.noteEditor.getText().replace(text_start, text_end, 
					text + " ", 0, text.length() + 1);
		}
	}

}
