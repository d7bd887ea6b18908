/*
 * Click handler for the menu list. It first closes the menu through clickGuardClicked, then
 * dispatches on the icon resource at the clicked position rather than on the position itself.
 * Reordering menuIcons therefore keeps each action tied to its icon.
 */
package com.meldatia.app.notepad;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	MenuItemClickListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Close the menu on click
		activity.clickGuardClicked(null); 
		// An icon with no matching case does nothing beyond closing the menu.
		switch (activity.menuIcons[position]) {
		case R.drawable.settings:
			activity.openSettings(); 
			break;
		case R.drawable.send:
			activity.shareNote(null, null); 
			break;
		case R.drawable.mail:
			activity.mailNotes(null); 
			break;
		case R.drawable.backup:
			activity.backupNotes(null); 
			break;
		case R.drawable.restore:
			activity.restoreNotes(); 
			break;
		case R.drawable.pro:
			activity.showProDialog(); 
			break;
		case R.drawable.date:
			activity.insertAutoText();
			break;
		case R.drawable.help:
			activity.showHelpDialog("NOTEPAD Help", true); 
			break;
		}
	}
	
}
