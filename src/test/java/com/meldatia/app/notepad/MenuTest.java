/*
 * Exercises each overflow-menu item and checks the intents, clipboard text, toasts and dialogs it
 * produces. Mail apps are registered with installMailApp, so the order of installs in a test
 * decides which handler is targeted. Backup and restore are checked as a round trip through the
 * clipboard's [NOTE] block format.
 */
package com.meldatia.app.notepad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The overflow menu and what it starts. */
public class MenuTest extends AppTest {

	void installMailApp(String packageName, String activityName) {
		// Registers a handler for an ACTION_SENDTO mailto: intent, the query the mail tests rely
		// on.
		installApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), packageName, activityName);
	}

	@Test
	public void menuOpensAndClosesByGuardItemOrBack() {
		launchWith("");
		View guard = activity.findViewById(R.id.clickGuard);
		View list = activity.findViewById(R.id.listMenu);
		toolbar("more");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, guard.getVisibility());
		// A width above zero shows the menu was sized when it opened.
		assertTrue(list.getLayoutParams().width > 0);
		guard.performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, guard.getVisibility());
		toolbar("more");
		// BACK closes the open menu without arming the double-BACK exit.
		activity.onBackPressed();
		assertEquals(View.GONE, list.getVisibility());
		assertFalse(activity.exitPending);
		menu("Help");
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void mailNoteGoesToAGmailLikeAppElseTheChooser() {
		launchWith("Shopping\nmilk");
		menu("Mail Note");
		// With no mail handler at all, the action only toasts.
		assertEquals("No Mail apps found. Install GMail App.", toast());
		installMailApp("org.example.mail", "org.example.mail.Compose");
		// A handler with a plain name gets the chooser; after a GmailCompose or gm handler is
		// installed, the mail goes straight to it.
		menu("Mail Note");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The subject is [NOTE n] followed by the note's first line, where n is the 1-based slot.
		assertEquals("[NOTE 1] Shopping", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
		installMailApp("org.example.other", "org.example.other.GmailCompose");
		menu("Mail Note");
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(new ComponentName("org.example.other", "org.example.other.GmailCompose"), mail.getComponent());
		assertEquals("[NOTE 1] Shopping", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		installMailApp("org.example.gm", "org.example.gm.Compose");
		activity.noteEditor.setText("Shopping\n  <b>milk</b> & eggs");
		menu("Mail Note");
		Intent gm = started();
		assertEquals("org.example.gm", gm.getComponent().getPackageName());
		Spanned body = (Spanned) gm.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertEquals("Shopping\n  <b>milk</b> & eggs", body.toString());
		// The body is Spanned text: markup and spacing arrive unchanged, and the first
		// TypefaceSpan sets monospace.
		assertEquals("monospace", body.getSpans(0, body.length(), TypefaceSpan.class)[0].getFamily());
		activity.noteEditor.setText("");
		menu("Mail Note");
		assertEquals("No text to Mail!", toast());
	}

	@Test
	public void sendNoteOffersTheChooser() {
		launchWith("Trip\npack bags");
		menu("Send Note");
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("[NOTE 1] Trip", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Trip\npack bags", send.getStringExtra(Intent.EXTRA_TEXT));
		// Text made only of spaces counts as nothing to share.
		activity.noteEditor.setText("  ");
		menu("Send Note");
		assertEquals("No text to Share!", toast());
	}

	@Test
	public void autoTextGoesInAtTheCursor() {
		// Quoted literal letters give each preview a fixed prefix, followed by the current year or
		// hour.
		prefs().edit().putString("DATE_FORMAT", "'D'yyyy").putString("TIME_FORMAT", "'T'HH")
				.putString("DATE_TIME_FORMAT", "'DT'yyyy").commit();
		launchWith("note");
		String year = android.text.format.DateFormat.format("yyyy", new java.util.Date()).toString();
		activity.noteEditor.setSelection(4);
		menu("Insert Auto Text");
		ShadowAlertDialog autoText = shadowOf(dialog());
		assertEquals("Date (D" + year + ")", autoText.getItems()[0].toString());
		assertEquals("Time (T" + android.text.format.DateFormat.format("HH", new java.util.Date()) + ")", autoText.getItems()[1].toString());
		assertEquals("Date & Time (DT" + year + ")", autoText.getItems()[2].toString());
		autoText.clickOnItem(2);
		// Item 2 inserted at caret 4 of "note" gives "note" + "DT" + year + " ".
		assertEquals("noteDT" + year + " ", note());
		menu("Insert Auto Text");
		shadowOf(dialog()).clickOnItem(3);
		assertEquals("No Signature. Set it in Settings.", toast());
		prefs().edit().putString("SIGNATURE", "Yours,\nAnna Smith").commit();
		activity.noteEditor.setSelection(0, 4);
		menu("Insert Auto Text");
		// The preview shows the first ten characters, with the line break shown as a space, then
		// "...".
		assertEquals("Signature (Yours, Ann...)", shadowOf(dialog()).getItems()[3].toString());
		shadowOf(dialog()).clickOnItem(3);
		// Selection 0..4 covered "note", so the signature and a space replace it in front of the
		// earlier date text.
		assertEquals("Yours,\nAnna Smith DT" + year + " ", note());
	}

	@Test
	public void backupAndRestoreGiveBackTheSlots() {
		launchWith("", "");
		menu("Backup");
		assertEquals("No notes to backup!", toast());
		installMailApp("org.example.gm", "org.example.gm.Compose");
		activity.noteEditor.setText("first");
		// Clicking position 2 saves "first" in slot 1 before switching to slot 3.
		click(R.id.listNotes, 2);
		activity.noteEditor.setText("third\nline");
		long before = System.currentTimeMillis();
		menu("Backup");
		// Only non-empty slots are written, each as [NOTE], its text, [/NOTE] and a blank line.
		assertEquals("[NOTE]\nfirst\n[/NOTE]\n\n[NOTE]\nthird\nline\n[/NOTE]\n\n", clipboardText());
		assertTrue(started().getStringExtra(Intent.EXTRA_SUBJECT).matches("NOTEPAD Backup \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(prefs().getLong("LAST_BKUP", 0) >= before);

		// Edits made after the backup, in slots 1 and 6, must be overwritten by the restore.
		activity.noteEditor.setText("changed");
		click(R.id.listNotes, 5);
		activity.noteEditor.setText("sixth");
		menu("Restore");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Restore successful", toast());
		assertEquals("first", prefs().getString("NOTE_0", null));
		assertEquals("third\nline", prefs().getString("NOTE_1", null));
		// Slots beyond the restored blocks come back empty, and the editor, still on slot 6, shows
		// the empty text.
		assertEquals("", prefs().getString("NOTE_2", null));
		assertEquals("", prefs().getString("NOTE_5", null));
		assertEquals("", note());
		assertEquals("2. third", slotTitle(1));
	}

	@Test
	public void restoreStripsReadOnlyAndNeedsBlocks() {
		launchWith("mine");
		menu("Restore");
		// An empty clipboard and text without blocks give the same message, and the confirm button
		// is hidden.
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("No backed-up data found in Clipboard!"));
		clipboard().setPrimaryClip(ClipData.newPlainText("x", "just text"));
		menu("Restore");
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("No backed-up data found in Clipboard!"));
		assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		// Text before the first block is ignored, [READONLY] is stripped from the note, and a
		// whitespace-only block restores as an empty slot.
		clipboard().setPrimaryClip(ClipData.newPlainText("x", "Fwd:\n[NOTE]\n[READONLY]locked\n[/NOTE]\n\n[NOTE]\n \n[/NOTE]\n"));
		menu("Restore");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("mine", note());
		menu("Restore");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("locked", note());
		assertEquals("", prefs().getString("NOTE_1", null));
	}

	@Test
	public void helpListsTheQuestionsWithLinks() {
		launchWith("");
		menu("Help");
		assertEquals("NOTEPAD Help", dialogTitle());
		String help = shadowOf(dialog()).getMessage().toString();
		assertTrue(help.contains("15. Can I take a local backup"));
		// A LinkMovementMethod on the message view makes the links in the help text clickable.
		assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void proDialogFromMenuOrBottomBarOpensTheStore() {
		launchWith("");
		menu("PRO Features");
		assertEquals("PRO Features", dialogTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse(activity.getString(R.string.buy_url)), started().getData());
		ViewGroup bottomBar = activity.findViewById(R.id.layoutAbout);
		// The third bottom-bar child opens the same dialog; its positive button there opens a
		// market: URI.
		bottomBar.getChildAt(2).performClick();
		assertEquals("PRO Features", dialogTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.meldatia.app.notepadpro", started().getDataString());
	}

}
