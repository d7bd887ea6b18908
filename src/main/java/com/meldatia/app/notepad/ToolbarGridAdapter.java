/*
 * Adapter for toolbar grid cells that pairs the label and the icon at the same index. The two
 * visibility flags are fixed when the adapter is built. labels sets the cell count through
 * ArrayAdapter, so icons must be at least as long or getView throws.
 */
package com.meldatia.app.notepad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ToolbarGridAdapter extends ArrayAdapter<String> {

	private Context context;
	private String[] labels;
	private int[] icons;
	private boolean showLabel;
	private boolean showIcon;
	
	public ToolbarGridAdapter(Context context, String[] labels, int[] icons,
			boolean showLabel, boolean showIcon) {
		super(context, android.R.layout.select_dialog_item, labels);
		this.context = context;
		this.labels = labels;
		this.icons = icons;
		this.showLabel = showLabel;
		this.showIcon = showIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and all of its content and visibility are bound
		// again below.
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.toolbar_grid_cell, null);
		}
		TextView texter = (TextView)convertView.findViewById(R.id.text);
		texter.setText(labels[position]);
		ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
		icon.setImageResource(icons[position]);
		// Take preferences
		texter.setVisibility(showLabel ? View.VISIBLE : View.GONE);
		icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
