/*
 * Tick handler that runs a full saveNotes once more than five seconds have passed since
 * lastSaveTime, and otherwise runs only saveCurrentNote.
 */
package com.meldatia.app.notepad;

class IdleCheckListener implements Ticker.TickListener {

	final MainActivity activity;
	
	IdleCheckListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onTick(Ticker t) {
		if (System.currentTimeMillis() - activity.lastSaveTime > 5000) {
			activity.saveNotes();
		}
		else {
			activity.saveCurrentNote();
		}
	}
	
}
