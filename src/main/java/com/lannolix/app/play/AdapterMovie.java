/*
 * Fills one fbc001_row per ItemMovie with its thumbnail, title and author. Rows are recycled
 * through convertView, and every field is set again from the item on each call.
 */
package com.lannolix.app.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A video a row: thumbnail, title and author. The list is shared with the caller, which appends
 * to it and calls notifyDataSetChanged.
 */
public class AdapterMovie extends ArrayAdapter<ItemMovie> {
	private LayoutInflater inflater;

	public AdapterMovie(Context context, ArrayList<ItemMovie> objects) {
		super(context, 0, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled one. A recycled row still
			// shows the previous item until the lines below overwrite the image, title and author.
			convertView = inflater.inflate(R.layout.fbc001_row, parent, false);
		}
		// The position indexes the caller's list directly, so that list and this adapter must
		// change together.
		ItemMovie item = getItem(position);
		ImageView img = (ImageView)convertView.findViewById(R.id.img_thumb);
		// A thumbnail not loaded shows the placeholder.
		if (item.getImage_file() != null) {
			img.setImageBitmap(item.getImage_file());
		} else {
			img.setImageResource(R.drawable.no_image);
		}
		((TextView)convertView.findViewById(R.id.txt_title)).setText(item.getTitle());
		((TextView)convertView.findViewById(R.id.txt_author)).setText(item.getAuthor());
		return convertView;
	}
}
