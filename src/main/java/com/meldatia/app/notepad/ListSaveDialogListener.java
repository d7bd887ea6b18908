package com.meldatia.app.notepad;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * On any button, hands the captured item list back to the activity for restoring.
 */
class ListSaveDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final ArrayList items;
	
	ListSaveDialogListener(MainActivity _activity, ArrayList _items) {
		activity = _activity;
		items = _items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restoreFromList(items);
	}
	
}
