/*
 * Calls the activity's saveCurrentNote after every edit. The two earlier callbacks are empty, so
 * the save always sees the text as it is once each change is complete.
 */
package com.meldatia.app.notepad;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the current slot, and so its title in the list, in step with the editor after each change.
 */
class NoteTextWatcher implements TextWatcher {

	final MainActivity activity;
	
	NoteTextWatcher(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		activity.saveCurrentNote();
	}
	
}
