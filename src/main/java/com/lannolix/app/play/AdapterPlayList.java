/*
 * Lists ItemPlayList titles on the platform's one-line row. ArrayAdapter inflates and recycles the
 * TextView itself.
 */
package com.lannolix.app.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A playlist's title a row.
 */
public class AdapterPlayList extends ArrayAdapter<ItemPlayList> {

	public AdapterPlayList(Context context, ArrayList<ItemPlayList> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView)super.getView(position, convertView, parent);
		// Replaces the text ArrayAdapter took from the item's toString() with the playlist title.
		v.setText(getItem(position).getTitle());
		return v;
	}
}
