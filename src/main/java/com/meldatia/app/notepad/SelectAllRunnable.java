/*
 * Deferred task that selects all text in the activity's note editor.
 */
package com.meldatia.app.notepad;

class SelectAllRunnable implements Runnable {

	final MainActivity activity;
	
	SelectAllRunnable(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void run() {
		activity.noteEditor.selectAll();
	}
	
}
