/*
 * Forwards each click on the toolbar grid to the activity, so the order of the grid's items
 * decides which action each index runs.
 */
package com.meldatia.app.notepad;

import android.view.View;
import android.widget.AdapterView;

class ToolbarItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	ToolbarItemClickListener(MainActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The grid position is passed through unchanged as the toolbar action index.
		activity.performToolbarAction(position);
	}
	
}
