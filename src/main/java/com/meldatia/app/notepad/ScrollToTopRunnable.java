/*
 * Deferred task that moves the editor cursor to the start and smoothly scrolls the notes view to
 * the top.
 */
package com.meldatia.app.notepad;

class ScrollToTopRunnable implements Runnable {

	final MainActivity activity;
	
	ScrollToTopRunnable(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void run() {
		activity.noteEditor.setSelection(0);
		activity.notesScroll.smoothScrollTo(0, 0);
	}
	
}
