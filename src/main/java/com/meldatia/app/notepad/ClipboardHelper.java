/*
 * Wraps the system clipboard service, looked up from the given Context on every call. copyText
 * reports success as a boolean, and readText returns the first item's text as a String.
 */
package com.meldatia.app.notepad;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain text to and from the system clipboard.
 */
class ClipboardHelper {

	/**
	 * Returns false when the clipboard could not take the text.
	 */
	boolean copyText(Context context, String label, String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * The text of the clipboard's first item, or null when there is none.
	 */
	String readText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		CharSequence text = (clip == null || clip.getItemCount() == 0) ? null : clip.getItemAt(0).getText();
		return (text == null) ? null : text.toString();
	}
	
}
