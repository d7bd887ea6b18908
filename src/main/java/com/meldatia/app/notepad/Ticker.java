/*
 * Records each edit as a Change. The removed span is captured in beforeTextChanged and the
 * inserted span in onTextChanged, and position is a cursor into that list for undo and redo.
 * Replays go through replace, which raises replaying so the watcher skips its own edits. The same
 * object is a Runnable that reposts itself on the editor each second, and saveState/restoreState
 * flatten the history into prefixed preference keys.
 */
package com.meldatia.app.notepad;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The editor's undo/redo history, and the once-a-second tick that drives the autosave.
 * Each change of the text is kept as where it happened, the text taken out and the text put in.
 */
public class Ticker implements TextWatcher, Runnable {

	interface TickListener {
		void onTick(Ticker t);
	}
	
	private static final int TICK_MILLIS = 1000;
	
	final EditText editor;
	private TickListener listener;
	private final ArrayList<Change> history = new ArrayList<Change>();
	/** Changes below this index can be undone, those from it on redone. */
	private int position;
	/** Set while undo or redo edits the text, so that edit is not recorded. */
	private boolean replaying;
	/**
	 * Set by beforeTextChanged and read by the next onTextChanged, so a change is recorded
	 * correctly only when the two callbacks arrive in that order.
	 */
	private String removedText;
	
	public Ticker(EditText _editor) {
		editor = _editor;
		editor.addTextChangedListener(this);
	}
	
	void setListener(TickListener _listener) {
		listener = _listener;
	}
	
	void start() {
		editor.postDelayed(this, TICK_MILLIS);
	}
	
	@Override
	public void run() {
		if (listener != null)
			listener.onTick(this);
		// Reposts after notifying, so once start has been called the tick repeats every second for
		// as long as the editor keeps running posted work.
		editor.postDelayed(this, TICK_MILLIS);
	}
	
	boolean canUndo() {
		return position > 0;
	}
	
	boolean canRedo() {
		return position < history.size();
	}
	
	void undo() {
		// Pre-decrement: with position 2, change 1 is undone and position becomes 1. Callers check
		// canUndo first, since get(-1) would throw.
		Change change = history.get(--position);
		replace(change.start, change.start + change.inserted.length(), change.removed);
	}
	
	void redo() {
		Change change = history.get(position++);
		// Change(3, "", " two") is reapplied as replace(3, 3, " two"), leaving the caret at 7.
		replace(change.start, change.start + change.removed.length(), change.inserted);
	}
	
	void reset() {
		history.clear();
		position = 0;
	}
	
	private void replace(int start, int end, String text) {
		replaying = true;
		try {
			editor.getText().replace(start, end, text);
		} finally {
			replaying = false;
		}
		// The caret lands after the written text, so undoing " two" from "one two" writes "" at 3
		// and leaves the caret at 3.
		editor.setSelection(start + text.length());
	}
	
	void saveState(SharedPreferences.Editor prefsEditor, String prefix) {
		prefsEditor.putInt(prefix + ".size", history.size());
		prefsEditor.putInt(prefix + ".position", position);
		for (int i = 0; i < history.size(); i++) {
			prefsEditor.putInt(prefix + "." + i + ".start", history.get(i).start);
			prefsEditor.putString(prefix + "." + i + ".removed", history.get(i).removed);
			prefsEditor.putString(prefix + "." + i + ".inserted", history.get(i).inserted);
		}
		// Keys are prefix.size, prefix.position and prefix.i.start/removed/inserted for each index
		// i; commit writes them synchronously.
		prefsEditor.commit();
	}
	
	void restoreState(SharedPreferences prefs, String prefix) {
		reset();
		int size = prefs.getInt(prefix + ".size", 0);
		for (int i = 0; i < size; i++) {
			history.add(new Change(prefs.getInt(prefix + "." + i + ".start", 0),
					prefs.getString(prefix + "." + i + ".removed", ""),
					prefs.getString(prefix + "." + i + ".inserted", "")));
		}
		// A missing position defaults to size, so the whole stored history counts as undoable.
		position = prefs.getInt(prefix + ".position", size);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!replaying)
			removedText = s.subSequence(start, start + count).toString();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (replaying)
			return;
		// A new edit drops whatever could have been redone
		history.subList(position, history.size()).clear();
		// Typing " two" after "one" arrives as start 3 with count 4, giving Change(3, "", " two").
		history.add(new Change(start, removedText, s.subSequence(start, start + count).toString()));
		position++;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	private static class Change {
		final int start;
		final String removed, inserted;
		
		Change(int _start, String _removed, String _inserted) {
			start = _start;
			removed = _removed;
			inserted = _inserted;
		}
	}
	
}
