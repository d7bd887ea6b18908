/*
 * Deferred task that makes the activity's note list visible again and then refreshes the bottom
 * bar once its posted delay has passed.
 */
package com.meldatia.app.notepad;

import android.view.View;

class DelayedLayoutRunnable implements Runnable {

	final KeyboardVisibilityListener owner;
	
	DelayedLayoutRunnable(KeyboardVisibilityListener _owner) {
		owner = _owner;
	}
	@Override
	public void run() {
		owner.activity.listNotesView.setVisibility(View.VISIBLE);
		owner.activity.updateBottomBar();
	}
	
}
