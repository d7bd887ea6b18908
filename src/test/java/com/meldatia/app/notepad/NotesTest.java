/*
 * Covers the editor and its twelve slots: first and later launches, typing that retitles and saves
 * a slot, switching slots, and undo/redo, including history that survives recreate. Each test
 * starts from launch or seeds slots through launchWith.
 */
package com.meldatia.app.notepad;

import static org.junit.Assert.*;

import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;

/** The editor and the 12 slots: launch, typing, switching, undo and redo. */
public class NotesTest extends AppTest {

	@Test
	public void firstLaunchShowsHowToUseAndWelcome() {
		launch();
		assertTrue(note().startsWith("HOW TO USE\n"));
		assertEquals("Welcome to NOTEPAD!", dialogTitle());
		assertEquals(12, ((GridView) activity.findViewById(R.id.listNotes)).getAdapter().getCount());
		assertEquals("1. HOW TO USE", slotTitle(0));
		// An empty slot shows a padded <EMPTY> placeholder after its number.
		assertEquals("2.  <EMPTY> ", slotTitle(1));
		assertEquals(activity.helpText, prefs().getString("NOTE_0", null));
	}

	@Test
	public void laterLaunchOpensTheLastSlot() {
		// NOTE_INDEX is zero-based, so 2 reopens the third slot.
		prefs().edit().putInt("NOTE_INDEX", 2).commit();
		launchWith("Work", "", "  \nShopping\nmilk");
		assertEquals("  \nShopping\nmilk", note());
		assertEquals("1. Work", slotTitle(0));
		// The title skips the leading whitespace-only line and uses "Shopping".
		assertEquals("3. Shopping", slotTitle(2));
		assertNull(dialog());
	}

	@Test
	public void typedTextIsTitledAndKept() {
		launchWith("");
		type("Groceries\neggs");
		assertEquals("1. Groceries", slotTitle(0));
		// Seven seconds of ticks save the note to NOTE_0; pausing saves the later text at once.
		idleFor(Duration.ofSeconds(7));
		assertEquals("Groceries\neggs", prefs().getString("NOTE_0", null));
		type(" and ham");
		controller.pause();
		assertEquals("Groceries\neggs and ham", prefs().getString("NOTE_0", null));
	}

	@Test
	public void switchingSlotsSavesAndClearsHistory() {
		launchWith("first", "second");
		type("my ");
		click(R.id.listNotes, 1);
		assertEquals("second", note());
		assertEquals("my first", prefs().getString("NOTE_0", null));
		assertEquals(1, prefs().getInt("NOTE_INDEX", 0));
		// Switching also colours the new slot's row and clears the undo history.
		assertEquals(0xFFCC0000, slotRow(1).getCurrentTextColor());
		toolbar("undo");
		assertEquals("Nothing to Undo", toast());
		assertEquals("second", note());
	}

	@Test
	public void undoAndRedoTakeBackAndPutBack() {
		launchWith("");
		type("one");
		type(" two");
		toolbar("undo");
		assertEquals("one", note());
		// Undo leaves the caret after the restored text: "one" is 3 long, and redo puts it after "
		// two" at 7.
		assertEquals(3, activity.noteEditor.getSelectionEnd());
		assertEquals("one", prefs().getString("NOTE_0", null));
		toolbar("redo");
		assertEquals("one two", note());
		assertEquals(7, activity.noteEditor.getSelectionEnd());
		toolbar("redo");
		assertEquals("Nothing to Redo", toast());
		toolbar("undo");
		toolbar("undo");
		assertEquals("", note());
		toolbar("undo");
		assertEquals("Nothing to Undo", toast());
	}

	@Test
	public void newEditAfterUndoDropsRedo() {
		launchWith("");
		type("one");
		type(" two");
		toolbar("undo");
		// Typing after an undo drops the redo tail, so only the "!" edit is left to undo.
		type("!");
		toolbar("redo");
		assertEquals("Nothing to Redo", toast());
		assertEquals("one!", note());
		toolbar("undo");
		assertEquals("one", note());
	}

	@Test
	public void undoHistoryOutlivesRecreate() {
		launchWith("");
		type("kept");
		type(" history");
		// recreate runs a full save and restore of the activity, so the history must come back
		// from saved state.
		controller.recreate();
		activity = controller.get();
		assertEquals("kept history", note());
		toolbar("undo");
		assertEquals("kept", note());
		toolbar("redo");
		assertEquals("kept history", note());
	}

}
