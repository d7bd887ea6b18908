package com.meldatia.app.notepad;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MainActivity activity;
	
	KeyboardVisibilityListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onGlobalLayout() {
		// Hide About screen when keyboard shows
		final Rect rect = new Rect();
		activity.noteEditor.getWindowVisibleDisplayFrame(rect);
		final int screenHeight = activity.noteEditor.getRootView().getHeight();
		// The height hidden below the visible frame is taken as the keyboard.
		final int keypadHeight = screenHeight - rect.bottom;
		// Keyboard must be at least 15% of screen size
		if (keypadHeight >= screenHeight * 0.15) {
			// This counts as a keyboard only at 15% or more of the root height; with a 2000px
			// root, that means at least 300px.
			activity.listNotesView.setVisibility(View.GONE);
			activity.findViewById(R.id.layoutAbout).setVisibility(View.GONE);
		}
		else if (activity.fullscreen) { // after keyboard hides, immediately readjust if fullscreen
			activity.listNotesView.setVisibility(View.GONE);
			activity.updateBottomBar();
		}
		else { // in non-fullscreen, show bottom bar with small delay
			// The bar is restored 200 ms later rather than on this layout pass.
			activity.listNotesView.postDelayed(new DelayedLayoutRunnable(this), 200);
		}
	}
	
}
