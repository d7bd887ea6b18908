/*
 * List adapter that builds each menu row from the menu_cell layout and pairs the label with the
 * icon resource at the same index. The labels array also backs the ArrayAdapter, so its length
 * sets the row count. The icons array must be at least that long, or getView throws.
 */
package com.meldatia.app.notepad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconMenuAdapter extends ArrayAdapter<String> {

	private Context context;
	private String[] labels;
	private int[] icons;
	
	public IconMenuAdapter(Context context, String[] labels, int[] icons) {
		super(context, android.R.layout.select_dialog_item, labels);
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and its text and icon are bound again below.
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_cell, null);
		}
		TextView texter = (TextView)convertView.findViewById(R.id.text);
		texter.setText(labels[position]);
		ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
		icon.setImageResource(icons[position]);
		return convertView;
	}

}
