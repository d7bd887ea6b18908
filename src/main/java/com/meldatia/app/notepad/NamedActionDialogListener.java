package com.meldatia.app.notepad;

import android.content.DialogInterface;

class NamedActionDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final String path;
	
	NamedActionDialogListener(MainActivity _activity, String _path) {
		activity = _activity;
		path = _path;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Backs up to the path captured when the dialog was built, whatever the button.
		activity.backupNotes(path);
	}
	
}
