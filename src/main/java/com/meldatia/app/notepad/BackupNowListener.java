/*
 * Passes the text captured at construction to the activity's backup routine, so the backup holds
 * the notes as they were when the dialog was built.
 */
package com.meldatia.app.notepad;

import android.content.DialogInterface;

class BackupNowListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final String backupText;
	
	BackupNowListener(MainActivity _activity, String _backupText) {
		activity = _activity;
		backupText = _backupText;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Backs up the text captured when the dialog was built, whatever the button.
		activity.backupNotes(backupText);
	}
	
}
