/*
 * Keeps twelve note slots in the default SharedPreferences under keys NOTE_0 to NOTE_11 and lets
 * the user edit one slot at a time. onCreate finds the views and wires the toolbar grid, the slot
 * grid, the editor, the undo helper and the overflow menu. loadNotes then copies every slot into
 * the notes list and puts the slot named by NOTE_INDEX into the editor. Edits go back through
 * saveCurrentNote into the list and the adapter, and saveNotes also writes that one slot to
 * preferences. Backup joins the non-empty slots into [NOTE] blocks, and restore parses those
 * blocks back out of the clipboard. The activity is also its own Runnable, which clears
 * keep-screen-on after two idle minutes.
 */
package com.meldatia.app.notepad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements Runnable {
	
	/**
	 * Gap between run() checks. The screen can therefore stay on up to about ten seconds past the
	 * idle timeout.
	 */
	private static int keepAwakeCheckMillis = 10000;
	/**
	 * Two minutes with no user interaction before run() clears the keep-screen-on flag.
	 */
	private static int screenOnTimeoutMillis = 120000;
	/**
	 * DOTALL lets the lazy group span lines, so it stops at the first closing tag. For example,
	 * "[NOTE]\na\n[/NOTE]\n\n[NOTE]\nb\n[/NOTE]" gives two groups, "a" and "b". A newline must
	 * follow [NOTE] and come before [/NOTE], which is the layout buildBackupText writes.
	 */
	private static final Pattern NOTE_PATTERN = Pattern.compile("\\[NOTE\\]\n(.+?)\n\\[/NOTE\\]", Pattern.DOTALL);
	
	Context context;
	
	/**
	 * Number of slots. It bounds loadNotes and restoreFromList and is also quoted in both help
	 * texts.
	 */
	final int SLOT_COUNT = 12;
	
	/**
	 * Built over the editor in onCreate. It supplies undo and redo, and its state is saved and
	 * restored through preferences rather than the Bundle.
	 */
	Ticker undoManager;
	/**
	 * One string per slot. The list index is the slot number and the suffix of its NOTE_
	 * preference key.
	 */
	ArrayList<String> notes;
	/**
	 * Slot currently in the editor. saveCurrentNote and saveNotes write to this slot, and
	 * loadNotes reads it from NOTE_INDEX.
	 */
	int currentNoteIndex;
	/**
	 * exitPending is set by the first back press and cleared by ResetFlagRunnable two seconds
	 * later. fullscreen mirrors IS_FULLSCR as last read by updateFullscreen.
	 */
	boolean exitPending, fullscreen;
	/**
	 * Wall-clock time of the latest saveNotes call.
	 */
	long lastSaveTime;
	SharedPreferences prefs;
	
	NoteListAdapter notesAdapter;
	ScrollView notesScroll;
	LinedEditText noteEditor;
	
	/**
	 * Each label array runs in parallel with its icon array. performToolbarAction switches on the
	 * icon ID, not the position, so the toolbar order can change without remapping actions.
	 */
	String[] buttonLabels, menuLabels;
	int[] buttonIcons, menuIcons;
	
    View listNotesView;
    String helpText;
    private GridView notesGrid, buttonsGrid;
    private int statusBarColor;
    private ImageView expandNoteImage;
    private boolean portrait;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ImageView clickGuardView;
    private ListView menuList;

	/**
	 * Set-up that needs no views is done here; views are found in onCreate. lastTouchTime starts
	 * at construction, so the idle timer counts from creation until the first interaction.
	 */
	public MainActivity() {
        this.context = this;
		this.notes = new ArrayList<String>();
		this.lastSaveTime = 0;
		// Both arrays must have the same length and order. onCreate sizes the toolbar grid to
		// seven columns from buttonIcons.length.
		this.buttonLabels = new String[] { "copy", "paste", "select", "undo", "delete", "redo", "more" };
		this.buttonIcons = new int[] { R.drawable.copy, R.drawable.paste, R.drawable.select_all, R.drawable.undo, R.drawable.delete, R.drawable.redo, R.drawable.overflow };
		// Passed together to IconMenuAdapter, so the two arrays must line up entry for entry.
		this.menuLabels = new String[] { "Mail Note", "Send Note", "Insert Auto Text", "Backup", "Restore", "Help", "Settings", "PRO Features" };
		this.menuIcons = new int[] { R.drawable.mail, R.drawable.send, R.drawable.date, R.drawable.backup, R.drawable.restore, R.drawable.help, R.drawable.settings, R.drawable.pro };
		// On first run this text goes into the editor and into preference NOTE_0.
		this.helpText = "HOW TO USE\n\nPick any of the " + SLOT_COUNT + " slots below to edit. The notes are saved automatically.\n" +
				"\nThe first line of the note will be shown as the title. Use it to organize your notes.\n" +
				"\nYou may delete this text after reading, to use this slot as well.\n\nPlease refer to Help for more info and FAQs.";
		this.contentView = null;
		this.lastTouchTime = SystemClock.uptimeMillis();
		this.exitPending = false;
	}
	
	/**
	 * Hides the click guard and the menu together. onBackPressed calls this with null, so the view
	 * argument must not be used.
	 */
	public void clickGuardClicked(View v) {
		clickGuardView.setVisibility(View.GONE);
		menuList.setVisibility(View.GONE);
	}
	
	/**
	 * The keyboard is hidden first. The click guard is shown together with the menu;
	 * clickGuardClicked and the back key both hide the pair.
	 */
	private void showMenu() {
		hideKeyboard(noteEditor);
		clickGuardView.setVisibility(View.VISIBLE);
		menuList.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the message from HTML. Line spacing is set only after show(), because the dialog's
	 * message TextView exists only once the dialog is shown.
	 */
	final void showProDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher).setTitle("PRO Features").setMessage(Html.fromHtml("Want to do more? Checkout the extra features in <b>Notepad Pro</b>..." +
				"<br><br><b><u>GENERAL</u></b><br>&#10003; Supports <b>unlimited</b> notes<br>&#10003; Create <b>checkable</b> lists" +
				"<br>&#10003; <b>Search</b> within notes<br>&#10003; Tiny size, just <b>0.2 MB</b>!" +
				"<br><br><b><u>DISPLAY</u></b><br>&#10003; <b>Sort</b>/Rearrange notes<br>&#10003; <b>Group</b> notes with headings" +
				"<br>&#10003; Supports <b>custom themes</b><br>&#10003; Always visible note title<br>&#10003; Blank note at start option" +
				"<br><br><b><u>SAFEGUARD</u></b><br>&#10003; <b>Download</b> notes locally" +
				"<br>&#10003; Make notes <b>read-only</b><br>&#10003; Specify <b>backup frequency</b>" +
				"<br>&#10003; Backup notes selectively" +
				"<br><br><b><u>ACCESSIBILITY</u></b>" +
				"<br>&#10003; <b>Read aloud</b> (speak) notes" +
				"<br>&#10003; Desktop <b>shortcuts</b> to note" +
				"<br>&#10003; Home/End of Note shortcuts<br>&#10003; More configuration options" +
				"<br><br><b><u>SHARING</u></b><br>&#10003; Open text shared by other apps" +
				"<br>&#10003; Attach note as file in mail<br>&#10003; Specify preferred email app" +
				"<br><br>Upgrade to Pro Today!<br><br>"))
		.setPositiveButton("GET PRO", new BuyDialogListener(this)).setNegativeButton("CLOSE", null);
		((TextView)builder.show().findViewById(android.R.id.message)).setLineSpacing(0f, 1.5f);
	}
	
	/**
	 * Uses HIDE_BOTTOM_BAR, default false. Runs at the end of onCreate and again after instance
	 * state is restored.
	 */
	final void updateBottomBar() {
	    if (prefs.getBoolean("HIDE_BOTTOM_BAR", false))
			findViewById(R.id.layoutAbout).setVisibility(View.GONE);
		else
			findViewById(R.id.layoutAbout).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Updates only the in-memory list and the grid adapter; saveNotes does the persisting. A
	 * failure in the adapter is swallowed, so the list update still stands.
	 */
	final void saveCurrentNote() {
		String noteText = noteEditor.getText().toString();
		notes.set(currentNoteIndex, noteText);
		try {
			notesAdapter.setItemText(currentNoteIndex, noteText);
		} catch(Exception e) {
		}
	}

	/**
	 * Reads the flag back from preferences rather than toggling the field. This is why
	 * imgExpandNoteClicked commits before calling it. The arrow shows up while the list is hidden
	 * and down while it is shown.
	 */
	private void updateFullscreen() {
		fullscreen = prefs.getBoolean("IS_FULLSCR", false);
		listNotesView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
		if (fullscreen)
			expandNoteImage.setImageResource(R.drawable.up);
		else
			expandNoteImage.setImageResource(R.drawable.down);
	}

	/**
	 * Ruled lines default to on when SHOW_LINES is unset.
	 */
	private void updateRuledLines() {
		noteEditor.setRuled(prefs.getBoolean("SHOW_LINES", true));
	}

	/**
	 * Stores the opposite of the current field, then re-reads it; for example, false is stored as
	 * true and the list is hidden. FIRST_MAXIMIZE is cleared before the dialog is built, so the
	 * hint appears only on the first maximize.
	 */
	public void imgExpandNoteClicked(View v) {
		prefs.edit().putBoolean("IS_FULLSCR", !fullscreen).commit();
		updateFullscreen();
		if (fullscreen && (prefs.getBoolean("FIRST_MAXIMIZE", true))) {
			prefs.edit().putBoolean("FIRST_MAXIMIZE", false).commit();
			new AlertDialog.Builder(context).setIcon(R.drawable.down)
					.setTitle("Notes List Minimized!").setMessage(Html.fromHtml(
							"The list of notes has been minimized." +
							"<br><br>Please click the <b><font color='#aa0000'>\u2227</font></b> arrow in the bottom right corner of the note anytime to restore the notes list."
							))
					.setCancelable(false).setPositiveButton("GOT IT!", null)
					.show();
		}
	}
	
	public void imgRateClicked(View v) {
		openUrlFromResource(R.string.rate_url);
	}
	
	/**
	 * Shares the app link from a string resource. Any failure to start the chooser becomes a
	 * toast.
	 */
	public void imgShareClicked(View v) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} catch (Exception e) {
			showToast("Unable to share app");
		}
	}
	
	/**
	 * Request code 100 comes from openSettings. The activity is recreated whatever the result
	 * code, so onCreate picks up changed theme, font, lines and layout preferences.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 100)
			recreate();
	}
	
	/**
	 * An open menu is closed first. With SINGLE_TAP_EXIT the app saves and exits at once.
	 * Otherwise the first press arms exitPending for 2000 ms, and a second press inside that
	 * window exits. saveNotes runs before System.exit because the exit ends the process.
	 */
	@Override
	public void onBackPressed() {
		if (clickGuardView.getVisibility() == View.VISIBLE) {
			clickGuardClicked(null);
			return;
		}
		boolean singleTap = prefs.getBoolean("SINGLE_TAP_EXIT", false);
		if (singleTap) {
			saveNotes();
			finish();
			System.exit(0);
		} else if (exitPending) {
			saveNotes();
			finish();
			System.exit(0);
		} else {
			exitPending = true;
			showToast("Please click BACK again to exit");
			new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
		}
	}

	/**
	 * Uptime of the latest interaction, compared with the current uptime in run().
	 */
	private long lastTouchTime;
	/**
	 * Root content view, set in onCreate. It carries the keep-screen-on flag and also posts run(),
	 * so onResume and onUserInteraction rely on onCreate having set it.
	 */
	private View contentView;

	/**
	 * Restarts the idle timer just as onUserInteraction does.
	 */
	public void onClick(View view) {
		contentView.setKeepScreenOn(true);
		lastTouchTime = SystemClock.uptimeMillis();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView. The status bar colour set
		// here is later replaced by applyTheme.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        // Color the status bar
	        Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.setStatusBarColor(0xFFE65100);
        }
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_main);

        // Set up grid of buttons
        buttonsGrid = (GridView) findViewById(R.id.gridButtons);
        // One column per button keeps the toolbar in a single row.
        buttonsGrid.setNumColumns(buttonIcons.length);
        buttonsGrid.setAdapter(new ToolbarGridAdapter(context, buttonLabels, buttonIcons, true, true));
        buttonsGrid.setOnItemClickListener(new ToolbarItemClickListener(this));
        
		notesScroll = (ScrollView) findViewById(R.id.scrollNotes);
		noteEditor = (LinedEditText) findViewById(R.id.etNotes);
        listNotesView = findViewById(R.id.listNotes);
        expandNoteImage = (ImageView) findViewById(R.id.imgExpandNote);
		// These calls depend on the views found just above. applyFontSettings sets a fixed text
		// colour, and applyTheme then overrides it with the theme colour.
		updateRuledLines();
		applyFontSettings();
        updateFullscreen();
        applyTheme();
		
		// First run: the help text is written both to the editor and to NOTE_0. NOTE_INDEX
		// defaults to 0, so the later loadNotes call shows the same help in the editor.
		if (!prefs.getBoolean("HELP_SHOWN", false)) { // First run ever
			prefs.edit().putBoolean("HELP_SHOWN", true).commit();
			noteEditor.setText(helpText);
			prefs.edit().putString("NOTE_0", helpText).commit();
			noteEditor.postDelayed(new ScrollToTopRunnable(this), 500); // Scroll notes window to top
			showHelpDialog("Welcome to NOTEPAD!", false);
		}
		
        // This is the same view as listNotesView, cast to GridView for the adapter and click
        // handling.
        notesGrid = (GridView) findViewById(R.id.listNotes);
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // loadNotes needs notesGrid assigned. The undo helper is built only after the slot's text
        // is already in the editor.
        loadNotes();
		undoManager = new Ticker(noteEditor);
		undoManager.setListener(new IdleCheckListener(this));
        notesGrid.setOnItemClickListener(new NoteSwitchListener(this));
		// Two columns in portrait and three in landscape, which lays the 12 slots out as 6 or 4
		// rows.
		notesGrid.setNumColumns(portrait ? 2 : 3);
        
		// ADJUST_RESIZE shrinks the layout while the keyboard is open. The layout listener added
		// next is removed again in onDestroy.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		layoutListener = new KeyboardVisibilityListener(this);
	    noteEditor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		noteEditor.addTextChangedListener(new NoteTextWatcher(this));
		// Started after the text watcher is registered.
		undoManager.start();
		
		clickGuardView = (ImageView) findViewById(R.id.clickGuard);
		menuList = (ListView) findViewById(R.id.listMenu);
		IconMenuAdapter menuAdapter = new IconMenuAdapter(context, menuLabels, menuIcons);
		menuList.setAdapter(menuAdapter);
		ViewGroup.LayoutParams layoutParams = menuList.getLayoutParams();
		// The menu is 1.2 times as wide as its widest unconstrained row; for example, a widest row
		// of 200 px gives a 240 px menu.
		layoutParams.width = (int)(1.2 * measureMaxWidth(context, menuAdapter));
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
    	hideKeyboard(noteEditor);
    	applyTheme();
    	
		// Seeding LAST_BKUP on first run makes the weekly reminder count from the first launch
		// rather than from zero.
		if (!prefs.contains("LAST_BKUP"))
			prefs.edit().putLong("LAST_BKUP", System.currentTimeMillis()).commit();
    	if (prefs.getBoolean("REMIND_BACKUP", true)) {
    		long currentTime = System.currentTimeMillis();
    		// The week is 1000×60×60×24×7 = 604,800,000 ms, computed as a long because of the L
    		// suffix. LAST_BKUP is updated before the dialog shows, so answering NO still
    		// postpones the next reminder by a week. Nothing is shown when every slot is empty.
    		if (currentTime - prefs.getLong("LAST_BKUP", currentTime) > 1000L * 60 * 60 * 24 * 7) {
    	    	String backupText = buildBackupText();
    	    	if (!backupText.isEmpty()) {
	    			prefs.edit().putLong("LAST_BKUP", currentTime).commit();
	    			new AlertDialog.Builder(context).setIcon(grayIcon(R.drawable.backup))
	    				.setTitle("Backup Due").setMessage("It is over a week since you backed up your notes. " +
	    						"Would you like to take a backup now?")
	                .setPositiveButton("YES", new BackupNowListener(this, backupText))
	                .setNeutralButton("DON'T ASK", new RemindBackupDismissListener(this))
	                .setNegativeButton("NO", null).show();
    	    	}
    		}
    	}

		// Turns keep-screen-on on. The run() call makes the first idle check and then reschedules
		// itself every ten seconds.
		contentView = findViewById(android.R.id.content);
		contentView.setKeepScreenOn(true);
		run();
		
		// Hand all notes over to the Pro app
		if (getIntent().getBooleanExtra("EXPORT", false)) {
	    	String backupText = buildBackupText();
	    	PackageManager pm = getPackageManager();
	    	String proPackageName = getPackageName() + "pro";
			try {
				Intent intent = pm.getLaunchIntentForPackage(proPackageName);
				intent.putExtra("IMPORT", backupText);
				startActivity(intent);
				finish();
			} catch (Exception e) {
			}
		}
		
		updateBottomBar();
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onDestroy() {
		// Saves before teardown. The listener is removed with the method name available on the
		// running API level, since the older name applies before Jelly Bean.
		saveNotes();
        try {
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	         	noteEditor.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
	     	else
	     		noteEditor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
		}
		super.onDestroy();
    }
	
	@Override
	protected void onPause() {
		// Persists the current slot every time the activity leaves the foreground.
		saveNotes();
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
	    // Undo history comes back from preferences under the key "notepadpro", not from the
	    // Bundle. Any failure simply leaves the history as it is.
	    super.onRestoreInstanceState(savedState);
	    try {
	    	undoManager.restoreState(prefs, "notepadpro");
	    } catch (Exception e) {
	    }
	    updateBottomBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		contentView.setKeepScreenOn(true);
		lastTouchTime = SystemClock.uptimeMillis();
	}
	
	@Override 
    protected void onSaveInstanceState(Bundle savedState) {
	    super.onSaveInstanceState(savedState);
	    // Hands the undo helper a preferences editor and the same key that onRestoreInstanceState
	    // reads.
	    undoManager.saveState(prefs.edit(), "notepadpro");
	}
	
	@Override
	public void onUserInteraction() {
		// Any touch or key event turns keep-screen-on back on and restarts the idle timer.
		contentView.setKeepScreenOn(true);
		lastTouchTime = SystemClock.uptimeMillis();
		super.onUserInteraction();
	}
	
	@Override
	public void run() {
		// Example: a last touch at uptime 1,000,000 checked at 1,125,000 gives 125,000 > 120,000,
		// so the flag is cleared. The method always reposts itself, so the check repeats every ten
		// seconds while the view can post.
		if (SystemClock.uptimeMillis() - lastTouchTime > screenOnTimeoutMillis)
			contentView.setKeepScreenOn(false);
		// Schedule a repeating task for this runnable
		contentView.postDelayed(this, keepAwakeCheckMillis);
	}
	
	public void txtAboutClicked(View v) {
		showProDialog();
	}
	
	@SuppressWarnings("deprecation")
	private Drawable tintDrawable(int resId, int color) {
		Drawable d;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        	d = getResources().getDrawable(resId, null);
        else
        	d = getResources().getDrawable(resId);
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return d;
	}
	
	private Drawable grayIcon(int resId) {
		return tintDrawable(resId, Color.GRAY);
	}
	
	/**
	 * LAST_BKUP is stamped even when there turns out to be nothing to back up. A null argument
	 * rebuilds the text from all slots. The text goes to the clipboard, which restoreNotes reads,
	 * and to mailNotes, which gives it a timestamped backup subject.
	 */
	final void backupNotes(String textData) {
		prefs.edit().putLong("LAST_BKUP", System.currentTimeMillis()).commit();
		if (textData == null)
			textData = buildBackupText();
		if (textData.isEmpty()) {
			showToast("No notes to backup!");
			return;
		} else {
	    	new ClipboardHelper().copyText(context, getString(R.string.app_name), textData);
			mailNotes(textData);
		}
	}
	
	/**
	 * Blocks that hold only whitespace are skipped, while kept blocks stay untrimmed. Input with
	 * no tags gives an empty list.
	 */
	private static ArrayList<String> extractBackupBlocks(String backupData) {
	    ArrayList<String> blocks = new ArrayList<String>();
	    Matcher matcher = NOTE_PATTERN.matcher(backupData);
	    while (matcher.find()) {
	    	if (!matcher.group(1).trim().isEmpty())
		        blocks.add(matcher.group(1));
	    }
	    return blocks;
	}

	/**
	 * Defaults come from the device's locale date and time formats. Each non-blank custom pattern
	 * overrides its default; a pattern that throws leaves the default in place. The combined
	 * default is the date, a space, then the time.
	 */
	final void insertAutoText() {
		DateFormat df = android.text.format.DateFormat.getDateFormat(context);
		DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
		Date dt = new Date();
		String dateText = df.format(dt);
		String timeText = tf.format(dt);
		try {
			String dateFormat = prefs.getString("DATE_FORMAT", "");
			if (!dateFormat.trim().isEmpty())
				dateText = "" + android.text.format.DateFormat.format(dateFormat, dt);
		} catch (Exception e) {
		}
		try {
			String timeFormat = prefs.getString("TIME_FORMAT", "");
			if (!timeFormat.trim().isEmpty())
				timeText = "" + android.text.format.DateFormat.format(timeFormat, dt);
		} catch (Exception e) {
		}
		String dateTimeText = dateText + " " + timeText;
		try {
			String dateTimeFormat = prefs.getString("DATE_TIME_FORMAT", "");
			if (!dateTimeFormat.trim().isEmpty())
				dateTimeText = "" + android.text.format.DateFormat.format(dateTimeFormat, dt);
		} catch (Exception e) {
		}
		// Item order must match autoTexts, since AutoTextInsertListener receives the
		// replacement array in the same order.
		String[] entryLabels = new String[] { "Date", "Time", "Date & Time", "Signature" };
		String[] autoTexts = new String[] { dateText, timeText, dateTimeText, prefs.getString("SIGNATURE", "") };
		for (int i = 0; i < entryLabels.length; i++) {
			// The signature label shows at most ten characters with newlines turned into spaces.
			// For example, "Kind regards\nA" becomes "Kind regards A", which is cut to "Kind
			// regar". An empty signature shows "Signature (...)".
			if (i == 3)
				entryLabels[i] = entryLabels[i] + " (" + autoTexts[i].replace('\n', ' ').substring(0, Math.min(autoTexts[i].length(), 10)) + "...)";
			else
				entryLabels[i] = entryLabels[i] + " (" + autoTexts[i] + ")";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Insert Auto Text");
		builder.setItems(entryLabels, new AutoTextInsertListener(this, autoTexts));
		builder.show();
	}

	/**
	 * Only the current slot's preference key is written. Other slots in storage are rewritten here
	 * only by restoreFromList.
	 */
	void saveNotes() {
		lastSaveTime = System.currentTimeMillis();
		saveCurrentNote();
		prefs.edit().putString("NOTE_" + currentNoteIndex, notes.get(currentNoteIndex)).commit();
	}
	
	/**
	 * Any unrecognised or missing value falls through to yellow. Arguments are in the order
	 * status, action, background, highlight, text, rule, dark flag.
	 */
	void applyTheme() {
		String theme = prefs.getString("THEME", "yellow");
		if (theme.equals("day"))
			applyThemeColors(0xFF666666, 0xFF999999, 0xFFE0E0E0, 0xFFFFFFFF, 0xFF616131, 0x447F3300, false);
		else if (theme.equals("green"))
			applyThemeColors(0xFF33691E, 0xFF8BC34A, 0xFFDCEDC8, 0xFFF1F8E9, 0xFF616131, 0x447F3300, false);
		else if (theme.equals("blue"))
			applyThemeColors(0xFF0D47A1, 0xFF1565C0, 0xFFBBDEFB, 0xFFE3F2FD, 0xFF000E5E, 0x447F3300, false);
		else if (theme.equals("red"))
			applyThemeColors(0xFFBC1C1C, 0xFFF44336, 0xFFFFCDD2, 0xFFFFEBEE, 0xFF616131, 0x447F3300, false);
		else if (theme.equals("purple"))
			applyThemeColors(0xFF4A148C, 0xFF9C27B0, 0xFFE1BEE7, 0xFFF3E5F5, 0xFF616131, 0xFFCCCCCC, false);
		else if (theme.equals("brown"))
			applyThemeColors(0xFF3E2723, 0xFF795548, 0xFFD7CCC8, 0xFFEFEBE9, 0xFF3E2723, 0xFFCCCCCC, false);
		else if (theme.equals("night"))
			applyThemeColors(0xFF212121, 0xFF424242, 0xFFBDBDBD, 0xFF616161, 0xFFFFFFFF, 0xFF999999, true);
		else // Yellow
			applyThemeColors(0xFFE65100, 0xFFEF6C00, 0xFFFFFFFF, 0xFFFFFF80, 0xFF616131, 0x447F3300, false);
	}
	
	/**
	 * The RESTORE button is offered only when the clipboard holds at least one non-blank [NOTE]
	 * block. Those blocks go to RestoreConfirmListener.
	 */
	protected void restoreNotes() { 
		String textData = new ClipboardHelper().readText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(grayIcon(R.drawable.restore));
		builder.setTitle("Restore Notes");
		if ((textData != null) && !textData.equals("")) {
			ArrayList<String> blocks = extractBackupBlocks(textData);
			if (blocks.isEmpty())
				builder.setMessage("No backed-up data found in Clipboard!\n\nTo restore previously exported notes:\n\n" +
						"1. Open the mail with backed up notes\n2. Long press to Select All & Copy\n3. Open this restore dialog again")
					.setNegativeButton("CLOSE", null);
			else
				builder.setTitle("Restore Notes").setMessage("Restoring will overwrite all notes! The action cannot be undone.\n\nAre you sure you want to proceed?")
					.setPositiveButton("RESTORE", new RestoreConfirmListener(this, blocks))
					.setNegativeButton("CANCEL", null);
		} else
			builder.setMessage("No backed-up data found in Clipboard!\n\nTo restore previously exported notes:\n\n" +
					"1. Open the mail with backed up notes\n2. Long press to Select All & Copy\n3. Open this restore dialog again")
				.setNegativeButton("CLOSE", null);
		builder.show();
    }
	
	/**
	 * Saves first, because the result for request code 100 recreates this activity.
	 */
	protected void openSettings() {
		saveNotes();
		startActivityForResult(new Intent(this, SettingsActivity.class), 100);
	}
	
	/**
	 * Saving after undo persists the reverted text to the current slot.
	 */
	void undo() {
		if (undoManager.canUndo()) {
			undoManager.undo();
			saveNotes();
		} else
			showToast("Nothing to Undo");
	}
	
	/**
	 * The Large appearance on a throwaway TextView gives the base for the larger sizes. For
	 * example, a 44 px base makes xlarge 55 px, xxlarge 88 px and xxxlarge 132 px. Any value other
	 * than small or medium gets at least Large.
	 */
	void applyFontSettings() {
		TextView tvWithDefaultStyle = new TextView(context);
		setTextAppearanceCompat(tvWithDefaultStyle, android.R.style.TextAppearance_Large);
		float defaultSize = tvWithDefaultStyle.getTextSize();
		
		String fontSize = prefs.getString("FONT_SIZE", "medium");
		if (fontSize.equals("small"))
			setTextAppearanceCompat(noteEditor, android.R.style.TextAppearance_Small);
		else if (fontSize.equals("medium"))
			setTextAppearanceCompat(noteEditor, android.R.style.TextAppearance_Medium);
		else {
			setTextAppearanceCompat(noteEditor, android.R.style.TextAppearance_Large);
			if (fontSize.equals("xlarge"))
				noteEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * 1.25f);
			else if (fontSize.equals("xxlarge"))
				noteEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * 2f);
			else if (fontSize.equals("xxxlarge"))
				noteEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * 3f);
		}
		
		noteEditor.setTextColor(0xFF616131);
		
		boolean monoSpaced = prefs.getBoolean("MONOSPACE_FONT", true);
		noteEditor.setTypeface(monoSpaced ? Typeface.MONOSPACE : Typeface.DEFAULT);
	}
	
	/**
	 * Opens any URL through ACTION_VIEW. If no activity can handle it, a toast is shown instead.
	 */
	void openPlayStore(String playStoreUrl) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
		} catch (Exception e) {
			showToast("Unable to connect to Google Play!");
		}
	}

	/**
	 * Also keeps statusColor in statusBarColor, which showToast uses as the toast background. With
	 * HIDE_ARROWS, CLEAR mode erases the arrow's pixels. Otherwise the arrow takes the action
	 * colour, or the background colour for dark themes.
	 */
	void applyThemeColors(int statusColor, int actionColor, int backgroundColor, int highlightColor, int textColor, int ruleColor, boolean darkBackground) {
		Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.setStatusBarColor(statusColor);
        }
		statusBarColor = statusColor;
		setViewBackground(R.id.layoutMain, backgroundColor);
		setViewBackground(R.id.listMenu, actionColor);
        setViewBackground(R.id.gridButtons, actionColor);
        setViewBackground(R.id.layoutNote, highlightColor);
        noteEditor.setTextColor(textColor);
        noteEditor.setLineColor(ruleColor);
        // Minimize arrows
        if (prefs.getBoolean("HIDE_ARROWS", false))
			clearIconTint(actionColor, R.id.imgExpandNote);
        else {
			setIconTint(actionColor, R.id.imgExpandNote);
			if (darkBackground)
				setIconTint(backgroundColor, R.id.imgExpandNote);
        }
	}
	
	/**
	 * Tints every listed ImageView with the same colour.
	 */
	void setIconTint(int color, int ...ids) {
		for (int id : ids)
			((ImageView)findViewById(id)).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Fixed pattern in local time, used in the subject of backup mails.
	 */
	@SuppressLint("SimpleDateFormat")
	String currentTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}
	
	void openUrlFromResource(int stringResourceId) {
		openPlayStore(getString(stringResourceId));
	}
	
	void redo() {
		if (undoManager.canRedo()) {
			undoManager.redo();
			saveNotes();
		} else
			showToast("Nothing to Redo");
	}
	
	/**
	 * Returns the selection if there is one, otherwise the whole note trimmed. With no selection
	 * the indices are -1 and substring throws; that exception is caught, so the whole note is
	 * used. The selection itself is not trimmed.
	 */
	String selectedOrAllText() {
		String noteText = noteEditor.getText().toString();
		String selection = "";
		try {
			selection = noteText.substring(noteEditor.getSelectionStart(), noteEditor.getSelectionEnd());
		} catch (Exception e) {
		}
		return (selection.equals("")) ? noteText.trim() : selection;
	}

	/**
	 * Missing keys load as empty slots. A NOTE_INDEX outside 0..11 leaves the editor text
	 * unchanged. A new adapter is built on each call, so the grid also refreshes after a restore.
	 */
	void loadNotes() {
		currentNoteIndex = prefs.getInt("NOTE_INDEX", 0);
		notes.clear();
		for (int i = 0; i < SLOT_COUNT; i++) {
			String currentNote = prefs.getString("NOTE_" + i, "");
			notes.add(currentNote);
			if (i == currentNoteIndex)
				noteEditor.setText(currentNote);
		}
        notesAdapter = new NoteListAdapter(this, notes, currentNoteIndex, 1);
        notesGrid.setAdapter(notesAdapter);
	}

	/**
	 * A null argument mails the current selection or note with a "[NOTE n] first line" subject.
	 * The mailto ACTION_SENDTO is aimed first at a package ending in ".gm", then at an activity
	 * whose name contains "gmail". If neither matches or the start fails, the same text and
	 * subject go to the share chooser.
	 */
	void mailNotes(String backupText) {
		String noteText = (backupText == null) ? selectedOrAllText() : backupText;
		if (noteText.isEmpty()) {
			showToast("No text to Mail!");
			return;
		}
		String noteTitle = (backupText == null) ? noteTitle(noteText) : ("NOTEPAD Backup " + currentTimestamp());
		Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
		mailIntent.setData(Uri.parse("mailto:"));
		mailIntent.putExtra(Intent.EXTRA_EMAIL, "");
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, noteTitle);
		if (prefs.getBoolean("MONOSPACE_FONT", true)) {
			// The text goes as it is under a monospace span, so none of it is read as markup and
			// its spaces stay plain spaces for a restore from the mail.
			SpannableString monospaceBody = new SpannableString(noteText);
			monospaceBody.setSpan(new TypefaceSpan("monospace"), 0, noteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mailIntent.putExtra(Intent.EXTRA_TEXT, monospaceBody);
		} else
			mailIntent.putExtra(Intent.EXTRA_TEXT, noteText);
		PackageManager pm = getPackageManager();
		// Null means no installed activity handles mailto.
		if (mailIntent.resolveActivity(pm) == null) {
			showToast("No Mail apps found. Install GMail App.");
			return;
		}
		List<ResolveInfo> looseFits = pm.queryIntentActivities(mailIntent, 0);
		ResolveInfo fit = null;
		for (ResolveInfo eachFit : looseFits) {
			if (eachFit.activityInfo.packageName.endsWith(".gm")) {
				fit = eachFit;
				break;
			}
		}
		if (fit == null) {
			for (ResolveInfo eachFit : looseFits) {
				if (eachFit.activityInfo.name.toLowerCase().contains("gmail")) {
					fit = eachFit;
					break;
				}
			}
		}
		if (fit != null) {
			mailIntent.setClassName(fit.activityInfo.packageName, fit.activityInfo.name);
			try {
				startActivity(mailIntent);
				// Won't be able to track if successful or not
				return;
			} catch (Exception e) {
			}
		}
		shareNote(noteText, noteTitle);
	}

	void setViewBackground(int id, int color) {
        findViewById(id).setBackgroundColor(color);
	}
	
	/**
	 * CLEAR mode makes the listed icons fully transparent, whatever colour is passed.
	 */
	void clearIconTint(int color, int ...ids) {
		for (int id : ids)
			((ImageView)findViewById(id)).setColorFilter(color, PorterDuff.Mode.CLEAR);
	}
	
	/**
	 * Blocks fill slots 0 upward in order. Blocks past the twelfth are dropped and the remaining
	 * slots are emptied; for example, three blocks fill NOTE_0 to NOTE_2 and clear NOTE_3 to
	 * NOTE_11. A leading ten-character "[READONLY]" tag is stripped. Everything is committed
	 * before loadNotes reloads the editor and grid.
	 */
	protected void restoreFromList(ArrayList<String> blocks) {
		SharedPreferences.Editor prefChanger = prefs.edit();
		for (int i = 0; i < SLOT_COUNT; i++) {
			if (i < blocks.size()) {
				String buNote = blocks.get(i);
				if (buNote.startsWith("[READONLY]"))
					buNote = buNote.substring(10);
		        prefChanger.putString("NOTE_" + i, buNote);
			} else
				prefChanger.putString("NOTE_" + i, "");
		}
		prefChanger.commit();
		showToast("Restore successful");
		loadNotes();
	}
	
	/**
	 * The FAQ part is added only when withQuestions is true. The movement method is set after
	 * show() so that the links in the message respond to taps.
	 */
	void showHelpDialog(String title, boolean withQuestions) {
		String helpHtml = "The NOTEPAD app works like a file cabinet. There are " + SLOT_COUNT + " slots provided where you can " +
				"store your notes. By associating a slot with a category (eg. Shopping, TO-DO etc.) you can store multiple notes in each slot." +
				"<br><br>Clicking each slot makes the associated notepad active for editing. Changes are saved as you type. So " +
				"there is no need to save the note explicitly. Deleting a note just empties that slot.<br><br>The first line of " +
				"the note will be shown as the title. Use it to organize your notes.";
		if (withQuestions)
			helpHtml += "<br><br><b>Commonly Asked Questions</b><br><br><b>1. <i>Where are my notes stored?</i></b>" +
				"<br><br>All notes are stored internal to the app. Do not clear the apps' data or cache as the notes would be lost. " +
				"To take care of accidental clearing of data or eventualities such as losing your phone, it is recommended that you " +
				"periodically backup all the important notes to your mailbox using the Backup option in Menu. Further, the app will " +
				"give you a weekly reminder to take a backup, but you may disable this prompt in Settings." +
				"<br><br><b>2. <i>I deleted a note. Can I get it back?</i></b><br><br>To get back the note, press the undo button. " +
				"Do not switch the notes as it will reset the history. You can keep the DELETE PROMPT setting enabled to ask confirmation before deleting notes." +
				"<br><br><b>3. <i>Can I open a text file with it?</i></b><br><br>Not directly. It is not a text editor and does not have access to files in your " +
				"phone. However, you could use a Text Viewer like our <a href='market://details?id=com.vendor.app.itext'>iText</a> app to open the text files and send text to Notepad." +
				"<br><br><b>4. <i>Can I sync my notes with my PC or another phone?</i></b><br><br>All the notes data is local to your phone and not accessible " +
				"remotely. In case you want to access your notes in another phone or PC, use the Mail or Send Note option to send it through mail or online drives." +
				"<br><br><b>5. <i>Can I have a TO-DO type list where I can mark completed items?</i></b>" +
				"<br><br>No, but this feature is currently available in the Pro version. Checkout the Pro features of <a href='" + getString(R.string.buy_url) + "'>Notepad Pro</a>." +
				"<br><br><b>6. <i>Can I automatically insert a date and/or time into my notes?</i></b>" +
				"<br><br>Yes, use the Insert Auto Text option in Menu. You can override the default format under the AUTO TEXT section of Settings. If you are not " +
				"familiar with the various date and time formats, refer to <a href='https://developer.android.com/reference/java/text/SimpleDateFormat.html'>Google's Page.</a>" +
				"<br><br><b>7. <i>I got a new phone. How can I get my old notes into it?</i></b>" +
				"<br><br>From your old phone, use the Backup option to send all Notes via mail. Access the mail in your new phone, copy the mail content to the clipboard, then choose" +
				" the Restore option from the Menu." +
				"<br><br><b>8. <i>I don't like the colors. Can I change it?</i></b>" +
				"<br><br>Several color theme options are provided in the Settings. You may also hide the lines and minimize arrows from the screen." +
				"<br><br><b>9. <i>I am not able to see the list of notes! Where is it?</i></b>" +
				"<br><br>Chances are that you minimized the list and the note covers the full screen. " +
				"Just click the up arrow at the bottom right corner of the note to restore the list. The arrow may not be visible if you have chosen to hide it in Settings or due to " +
				"the color scheme. You can still click the bottom right corner to maximize." +
				"<br><br><b>10. <i>I don't want to press back twice to exit!</i></b>" +
				"<br><br>The double tap exit is intended to prevent accidental exits. You can change it into single tap exit in Settings if required." +
				"<br><br><b>11. <i>Can I do highlighting of text or have more font and formatting options?</i></b>" +
				"<br><br>This utility app was built with plain text entry in mind just like the Notepad for PC. Currently, it uses Android's default fonts for maximum compatibility. Hence formatting options are not provided. Please " +
				"use the traditional dashes, stars etc. to denote headers and dividers. This allows the app to be ultra quick though." +
				"<br><br><b>12. <i>Can I print my notes?</i></b>" +
				"<br><br>To print you will need to install a printer share utility app. Sometimes it would be available from your printer manufacturers. You can then use the Send Note option and pick " +
				"your Printer Sharing app to send text to it." +
				"<br><br><b>13. <i>I lost my phone or it had to be formatted. Will installing the app restore the notes?</i></b>" +
				"<br><br>No, the data will be lost in such case. Refer to the first question to understand how you can always be prepared for such " +
				"situations." +
				"<br><br><b>14. <i>Can I protect some notes with a password?</i></b>" +
				"<br><br>No, but we have a specialised notepad app, just for storing private notes with password protection. You can get this tiny, ad-free " +
				"<a href='market://details?id=com.vendor.app.safenotes'>Safe Notes</a> app." +
				"<br><br><b>15. <i>Can I take a local backup instead of to a mail?</i></b>" +
				"<br><br>No, but this feature is currently available in the Pro version. Checkout the Pro features of <a href='" + getString(R.string.buy_url) + "'>Notepad Pro</a>." +
				
				"<br><br>Have more questions? Please mail us at <a href='mailto:support@vendor.example?subject=" + getString(R.string.app_name) + "'>support@vendor.example</a>";
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setIcon(R.drawable.ic_launcher)
			.setMessage(Html.fromHtml(helpHtml))
			.setCancelable(true).setPositiveButton("CLOSE", null);
		((TextView)builder.show().findViewById(android.R.id.message)).setMovementMethod(new LinkMovementMethod());
	}
	
	/**
	 * One convertView is reused across items. UNSPECIFIED specs let each row report its natural
	 * width. An empty adapter gives 0.
	 */
	public static int measureMaxWidth(Context context, Adapter adapter) {
	    FrameLayout parent = new FrameLayout(context);

	    int maxWidth = 0;
	    View child = null;
	    final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    final int itemCount = adapter.getCount();
	    
	    for (int i = 0; i < itemCount; i++) {
	        child = adapter.getView(i, child, parent);
	        child.measure(widthMeasureSpec, heightMeasureSpec);
	        
	        if (child.getMeasuredWidth() > maxWidth)
	             maxWidth = child.getMeasuredWidth();
	    }
	    return maxWidth;
	}

	@SuppressWarnings("deprecation")
	private void setTextAppearanceCompat(TextView tv, int resource) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      	tv.setTextAppearance(context, resource);
      else
      	tv.setTextAppearance(resource);
	}
	
	void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * The switch is keyed on the icon resource at the clicked position, not on the position
	 * itself.
	 */
	void performToolbarAction(int position) {
		switch (buttonIcons[position]) {
			case R.drawable.undo:
				undo();
				break;
			case R.drawable.copy:
				// The clip label carries the 1-based slot number; for example, slot index 2 gives
				// "Note #3".
				String noteText = selectedOrAllText();
				if (noteText.equals(""))
					showToast("Nothing to Copy");
				else {
			    	if (new ClipboardHelper().copyText(this, getString(R.string.app_name) + " Note #" + (currentNoteIndex + 1), noteText))
			    		showToast("Text Copied");
			    	else
			    		showToast("Unable to Copy Text!");
				} 
				break;
			case R.drawable.paste:
				String textData = new ClipboardHelper().readText(this);
				if ((textData != null) && !textData.equals("")) {
				   	// Clamping to 0 covers the -1 returned when there is no selection. min and max
				   	// handle a backward selection; for example, 8..3 replaces 3..8. When start
				   	// equals end the text is inserted at the cursor.
				   	int selectionStart = Math.max(noteEditor.getSelectionStart(), 0);
					int selectionEnd = Math.max(noteEditor.getSelectionEnd(), 0);
					noteEditor.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), textData, 0, textData.length());
					saveNotes();
				} else
					showToast("Nothing to Paste");
				break;
			case R.drawable.select_all:
				noteEditor.requestFocus();
				noteEditor.setSelection(0);
				// The cursor is reset at once. SelectAllRunnable runs 300 ms later, once focus has
				// been requested.
				noteEditor.postDelayed(new SelectAllRunnable(this), 300);
				break;
			case R.drawable.delete:
				int selectionStart = Math.max(noteEditor.getSelectionStart(), 0);
				int selectionEnd = Math.max(noteEditor.getSelectionEnd(), 0);
				// A selected range is deleted directly. With no selection the whole note is
				// cleared, after a confirm dialog unless DELETE_PROMPT is false. The checkbox goes
				// to DeleteConfirmListener so it can record the user's choice.
				if (selectionStart != selectionEnd) { 
					noteEditor.getText().delete(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
					saveNotes();
					showToast("Selected text deleted");
				} else {
					boolean confirmDelete = prefs.getBoolean("DELETE_PROMPT", true);
					if (confirmDelete) {
						LinearLayout checkboxLayout = new LinearLayout(this);
						checkboxLayout.setOrientation(LinearLayout.HORIZONTAL);
						checkboxLayout.setGravity(Gravity.CENTER_HORIZONTAL);
						CheckBox doNotAskAgainCheckBox = new CheckBox(context);
						doNotAskAgainCheckBox.setText("Do not ask again");
						checkboxLayout.addView(doNotAskAgainCheckBox);
						new AlertDialog.Builder(this).setIcon(tintDrawable(R.drawable.delete, 0xFFCC0000)).setTitle("Confirm Delete")
							.setMessage("Do you wish to delete the note? You can undo if required.\n")
							.setView(checkboxLayout)
							.setPositiveButton("DELETE", new DeleteConfirmListener(this, doNotAskAgainCheckBox))
							.setNegativeButton("CANCEL", null).show();
					} else {
						noteEditor.setText("");
						saveNotes();
					}
				}
				break;
			case R.drawable.redo:
				redo();
				break;
			case R.drawable.overflow:
				showMenu();
				break;
		}
	}

	/**
	 * Saves first so the editor's latest text is included. Empty slots are skipped, so slot
	 * positions are lost; for example, notes in slots 0 and 5 restore into slots 0 and 1. When
	 * every slot is empty the result is "", which callers treat as nothing to back up.
	 */
	String buildBackupText() {
		saveNotes();
		StringBuilder backupText = new StringBuilder();
		for (int i = 0; i < notes.size(); i++) {
			String noteText = notes.get(i);
			if (!noteText.isEmpty())
				backupText.append("[NOTE]\n" + noteText + "\n[/NOTE]\n\n");
		}
		return backupText.toString();
	}

	/**
	 * The first line is cut to 100 characters and prefixed with the 1-based slot number. Empty
	 * text gives "[NOTE 1] " when slot 0 is current.
	 */
	String noteTitle(String noteText) {
		try {
			String noteTitle = noteText.split("\n")[0];
			noteTitle = noteTitle.substring(0, Math.min(100, noteTitle.length()));
			noteTitle = "[NOTE " + (currentNoteIndex + 1) + "] " + noteTitle;
			return noteTitle;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Null arguments are filled from the current note. Empty text, or a failure to open the
	 * chooser, ends in a toast.
	 */
	void shareNote(String text, String title) {
		try {
			String noteText = (text == null) ? selectedOrAllText() : text;
			if (noteText.isEmpty()) {
				showToast("No text to Share!");
				return;
			}
			String noteTitle = (title == null) ? noteTitle(noteText) : title;
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, noteTitle);
	        shareIntent.putExtra(Intent.EXTRA_TEXT, noteText);
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} catch (Exception e) {
			showToast("Unable to share note");
		}
	}

	@SuppressLint("InflateParams")
	void showToast(CharSequence text) {
        // The toast uses a custom layout, and its GradientDrawable background is painted with the
        // current theme's status colour.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        View toastView = View.inflate(context, R.layout.custom_toast, null);
        TextView textView = (TextView) toastView.findViewById(R.id.txtToast);
    	GradientDrawable bgGradientDrawable = (GradientDrawable)textView.getBackground();
        bgGradientDrawable.setColor(statusBarColor);
        textView.setText(text);
        toast.setView(toastView);
        toast.show();
	}
	
}
