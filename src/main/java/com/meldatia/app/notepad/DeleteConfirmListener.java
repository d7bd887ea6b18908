/*
 * Confirm handler for deleting a note: it empties the editor and saves the notes, in that order,
 * so the empty text is what gets saved.
 */
package com.meldatia.app.notepad;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final CheckBox checkBox;
	
	DeleteConfirmListener(MainActivity _activity, CheckBox _checkBox) {
		activity = _activity;
		checkBox = _checkBox;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.noteEditor.setText("");
		activity.saveNotes();
		if (checkBox.isChecked()) {
			// When the dialog's checkbox is ticked, DELETE_PROMPT is stored as false.
			activity.prefs.edit().putBoolean("DELETE_PROMPT", false).commit();
		}
	}
	
}
