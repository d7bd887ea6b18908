/*
 * Dialog button handler that turns off backup reminders by committing REMIND_BACKUP as false to
 * the activity's preferences.
 */
package com.meldatia.app.notepad;

import android.content.DialogInterface;

class RemindBackupDismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	RemindBackupDismissListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prefs.edit().putBoolean("REMIND_BACKUP", false).commit();
	}
}
