/*
 * Dialog button handler that, whichever button is pressed, asks the activity to open the URL held
 * in the buy_url string resource.
 */
package com.meldatia.app.notepad;

import android.content.DialogInterface;

class BuyDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	BuyDialogListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openUrlFromResource(R.string.buy_url);
	}
	
}
