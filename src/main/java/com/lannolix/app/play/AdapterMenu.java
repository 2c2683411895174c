/*
 * Turns ItemSet items into slide-menu rows, picking the row layout by whether each item is a
 * title. It also tells the list which rows can be tapped, so title rows act only as headings.
 */
package com.lannolix.app.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The slide menu's rows, on the settings list's row layouts. Title rows can't be selected.
 */
public class AdapterMenu extends ArrayAdapter<ItemSet> {
	private LayoutInflater inflater;

	public AdapterMenu(Context context, int layoutId, List<ItemSet> objects) {
		super(context, 0, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh view instead of reusing convertView, so a recycled row of
		// the other layout never turns up in the wrong place.
		int layout = isEnabled(position) ? R.layout.set_list_row : R.layout.set_list_row_t;
		View v = inflater.inflate(layout, parent, false);
		((TextView)v.findViewById(R.id.textview)).setText(getItem(position).text);
		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		// A title row returns false, so the list ignores taps on it.
		return !getItem(position).getTYP_TITLE();
	}
}
