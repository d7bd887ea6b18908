/*
 * Preferences screen built from the preferences XML and tinted to match the saved theme. On
 * creation it applies the stored THEME and builds theme list entries whose second word is shown in
 * that theme's color. It also installs a listener so that choosing a theme recolors the screen at
 * once. applyTheme maps a theme name to a status bar and action bar color pair, and applyColors
 * sets that pair only on Lollipop and later.
 */
package com.meldatia.app.notepad;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

public class SettingsActivity extends PreferenceActivity {
 
    private SharedPreferences prefs;
 
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        addPreferencesFromResource(R.xml.preferences);
        
        // prefs must be set before applyTheme runs, because it reads from prefs when passed null.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        applyTheme(null);

        // Build colored theme names
        String[] names = getResources().getStringArray(R.array.theme_texts);
        String[] colors = getResources().getStringArray(R.array.theme_colors);
        CharSequence[] colored_names = new CharSequence[colors.length];
        for (int i = 0; i < colored_names.length; i++) {
        	// Each theme_texts entry needs at least two space-separated words, or index 1 throws,
        	// and names must be at least as long as colors. An entry "A B" becomes "A (B)" with
        	// "(B)" colored.
        	String name_part = names[i].split(" ")[0];
        	String color_part = names[i].split(" ")[1];
        	colored_names[i] = Html.fromHtml(name_part + " <font color='" + colors[i] + "'>(" + color_part + ")</font>");
        }
        ListPreference themePref = (ListPreference)findPreference("THEME");
        themePref.setEntries(colored_names);
        themePref.setOnPreferenceChangeListener(new ThemePreferenceListener(this));
    }
 
 	void applyTheme(String theme) {
    	if (theme == null) {
    		// Null means use the saved choice, falling back to yellow when none is stored.
    		theme = prefs.getString("THEME", "yellow");
    	}
    	if (theme.equals("day")) {
    		applyColors(0xFF666666, 0xFF999999);
    	} 
    	else if (theme.equals("green")) { 
    		applyColors(0xFF33691E, 0xFF8BC34A);
    	} 
    	else if (theme.equals("blue")) { 
    		applyColors(0xFF0D47A1, 0xFF1565C0);
    	} 
    	else if (theme.equals("red")) { 
    		applyColors(0xFFBC1C1C, 0xFFF44336);
    	} 
    	else if (theme.equals("purple")) { 
    		applyColors(0xFF4A148C, 0xFF9C27B0);
    	} 
    	else if (theme.equals("brown")) { 
    		applyColors(0xFF3E2723, 0xFF795548);
    	} 
    	else if (theme.equals("night")) { 
    		applyColors(0xFF212121, 0xFF424242);
    	} 
    	else { // default yellow theme
    		applyColors(0xFFE65100, 0xFFEF6C00);
    	}
    }

    @SuppressLint("NewApi")
	void applyColors(int statusBarColor, int actionBarColor) {
    	Window window = getWindow();
    	// Below Lollipop nothing is recolored, since setStatusBarColor first exists there.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    		window.setStatusBarColor(statusBarColor);
    		getActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
    	}
    }
    
}
