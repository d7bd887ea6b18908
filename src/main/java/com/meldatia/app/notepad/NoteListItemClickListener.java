package com.meldatia.app.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteListItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	NoteListItemClickListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The list position is passed through unchanged as the menu action index.
		activity.performMenuAction(position);
	}
	
}
