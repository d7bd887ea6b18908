/*
 * Adapter for the note list that shows each note as its number plus its first trimmed line, with
 * the selected note in red bold. The list it keeps is the same one it hands to ArrayAdapter, so
 * edits made through setItemText change both the shown data and the count.
 */
package com.meldatia.app.notepad;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class NoteListAdapter extends ArrayAdapter<String> {

	private int selectedIndex;
	private List<String> items;
	private Context context;
	private int maxLines;

	public NoteListAdapter(Context context, List<String> notes, int selectedIndex, int maxLines) {
		super(context, android.R.layout.select_dialog_item, notes);
		this.items = notes;
		this.context = context;
		this.selectedIndex = selectedIndex;
		this.maxLines = maxLines;
	}
	
	/**
	 * Changing the selection redraws the rows, so the old row loses its highlight and the new one
	 * gains it.
	 */
	public void setSelectedIndex(int newIndex) {
		selectedIndex = newIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_row, null);
		}
		TextView texter = (TextView)convertView.findViewById(R.id.txtMenuRow);
		// Every row is fixed at maxLines lines of height, whatever its content.
		texter.setLines(maxLines);
		// Trim whitespace that can occur around note
		String text = items.get(position).trim();
		// Show note number and first line
		String firstLine = text.split("\n")[0];
		// A blank or whitespace-only note trims to an empty string, and splitting that gives one
		// empty element, so the row shows as "3.  <EMPTY> ".
		if (firstLine.equals("")) {
			texter.setText((position+1) + ". " + " <EMPTY> ");
		}
		else {
			texter.setText((position+1) + ". " + firstLine);
		}
		// Highlight the selected note
		texter.setTextColor((position == selectedIndex) ? 0xFFCC0000 : 0xFF444444);
		// Both color and typeface are set on every bind, so a recycled row never keeps a stale
		// highlight.
		texter.setTypeface((position == selectedIndex) ? 
				Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return convertView;
	}
	
	/**
	 * Writes into the shared notes list itself, then refreshes the view.
	 */
	public void setItemText(int position, String s) {
		items.set(position, s);
		notifyDataSetChanged();
	}
	
}
