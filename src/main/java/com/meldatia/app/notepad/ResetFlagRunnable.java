/*
 * Deferred task that clears the activity's exitPending flag when it runs.
 */
package com.meldatia.app.notepad;

class ResetFlagRunnable implements Runnable {

	final MainActivity activity;
	
	ResetFlagRunnable(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void run() {
		activity.exitPending = false;
	}
	
}
