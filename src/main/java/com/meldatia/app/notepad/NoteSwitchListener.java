/*
 * Handles taps in the note list. It saves, switches currentNoteIndex and stores it as NOTE_INDEX,
 * loads that note into the editor, moves the highlight, and clears undo history and the cursor
 * position.
 */
package com.meldatia.app.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteSwitchListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	NoteSwitchListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (activity.currentNoteIndex == position) {
			// selected the same note, do nothing
			return;
		}
		// This runs while currentNoteIndex still points at the old note.
		activity.saveNotes(); // before switching
		activity.currentNoteIndex = position;
		activity.prefs.edit().putInt("NOTE_INDEX", activity.currentNoteIndex).commit();
		activity.noteEditor.setText(activity.notes.get(activity.currentNoteIndex));
		activity.notesAdapter.setSelectedIndex(activity.currentNoteIndex);
		// Undo history is cleared so that edits from the previous note cannot be undone into this
		// one.
		activity.undoManager.reset();
		activity.noteEditor.setSelection(0);
	}

}
