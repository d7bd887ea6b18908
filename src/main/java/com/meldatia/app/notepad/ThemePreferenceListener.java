/*
 * Applies a newly chosen theme to the settings screen at once, then returns true so the preference
 * keeps the new value.
 */
package com.meldatia.app.notepad;

import android.preference.Preference;

class ThemePreferenceListener implements Preference.OnPreferenceChangeListener {

	final SettingsActivity settings;
	
	ThemePreferenceListener(SettingsActivity settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		settings.applyTheme((String)newValue);
		return true;
	}
}
