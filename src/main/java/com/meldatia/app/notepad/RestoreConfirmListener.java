/*
 * Holds the backup blocks by reference until the confirm dialog is clicked, then hands that same
 * list, not a copy, to the activity's restoreFromList.
 */
package com.meldatia.app.notepad;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * On any button, hands the captured backup blocks back to the activity for restoring.
 */
class RestoreConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final ArrayList<String> blocks;
	
	RestoreConfirmListener(MainActivity _activity, ArrayList<String> _blocks) {
		activity = _activity;
		blocks = _blocks;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restoreFromList(blocks);
	}
	
}
