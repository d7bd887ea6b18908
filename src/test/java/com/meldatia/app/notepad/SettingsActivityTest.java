/*
 * Builds SettingsActivity on its own, without the AppTest helpers. It checks that every key
 * exists, that opening the screen stores defaults, that theme names carry a coloured span and that
 * picking a theme recolours the window at once.
 */
package com.meldatia.app.notepad;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The preference screen: every key with the code's defaults, coloured theme names, instant recolouring. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Every key the preference screen must define; a missing one fails with the key as the
	 * message.
	 */
	static final String[] KEYS = { "THEME", "FONT_SIZE", "MONOSPACE_FONT", "SHOW_LINES", "HIDE_ARROWS", "HIDE_BOTTOM_BAR",
			"SINGLE_TAP_EXIT", "DELETE_PROMPT", "REMIND_BACKUP", "DATE_FORMAT", "TIME_FORMAT", "DATE_TIME_FORMAT", "SIGNATURE" };

	@SuppressWarnings("deprecation")
	@Test
	public void settingsListEveryKeyWithColouredThemesAndRecolour() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (String key : KEYS)
			assertNotNull(key, settings.findPreference(key));
		// Read straight after setup, so just opening the screen must have stored these defaults.
		assertEquals("yellow", AppTest.prefs().getString("THEME", null));
		assertEquals("medium", AppTest.prefs().getString("FONT_SIZE", null));
		assertTrue(AppTest.prefs().getBoolean("MONOSPACE_FONT", false));
		assertFalse(AppTest.prefs().getBoolean("HIDE_BOTTOM_BAR", true));
		assertEquals("", AppTest.prefs().getString("SIGNATURE", null));

		ListPreference theme = (ListPreference) settings.findPreference("THEME");
		Spanned blue = (Spanned) theme.getEntries()[3];
		assertEquals("Ocean (Blue)", blue.toString());
		// Only the parenthesised part of the entry is coloured, as the span's bounds show.
		ForegroundColorSpan colour = blue.getSpans(0, blue.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFF1565C0, colour.getForegroundColor());
		assertEquals("(Blue)", blue.subSequence(blue.getSpanStart(colour), blue.getSpanEnd(colour)).toString());

		assertEquals(0xFFE65100, settings.getWindow().getStatusBarColor());
		// The change listener is called directly without a click; it must accept "blue" and
		// recolour the status bar at once.
		assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "blue"));
		assertEquals(0xFF0D47A1, settings.getWindow().getStatusBarColor());
		// The framework action bar container is found by resource name, and its mBackground field
		// is read by reflection.
		View bar = settings.getWindow().getDecorView().findViewById(
				settings.getResources().getIdentifier("action_bar_container", "id", "android"));
		assertEquals(0xFF1565C0, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
	}

}
