/*
 * Runs the search screen. It lists past keywords from PlayDB and hands back either a tapped
 * keyword or a typed one as the activity result. Both paths go through proc_search, which moves
 * the keyword to the top of the history and then finishes the screen.
 */
package com.lannolix.app.play;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lannolix.app.play.db.PlayDB;

import java.util.ArrayList;

//検索
public class FBC005Act extends ListActivity {
	private EditText m_TextKey;
	/**
	 * The keywords searched before, newest first, in the order of the list's rows.
	 */
	private ArrayList<ItemSearch> m_LIST = new ArrayList<ItemSearch>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbc005);
		setTitle(R.string.title_sc);
		try{
			m_TextKey = (EditText)findViewById(R.id.txt_fm005_key);
			init_proc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//履歴
	private void init_proc() throws Exception
	{
		// keys and m_LIST are filled in the same loop, so a row's position indexes both of them.
		ArrayList<CharSequence> keys = new ArrayList<CharSequence>();
		Cursor c = PlayDB.getInstance(this).findOlderId();
		// Rows keep the cursor's order, which findOlderId decides.
		while (c.moveToNext()) {
			ItemSearch item = new ItemSearch();
			item.setKey(c.getString(c.getColumnIndex(PlayDB.CacheColumn.S_KEY)));
			m_LIST.add(item);
			keys.add(item.getKey());
		}
		c.close();
		setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, keys));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position is valid in m_LIST because it was built together with the adapter's keys.
		proc_search(m_LIST.get(position).getKey().toString());
	}

	//検索ボタン
	public void onClick_sc(View v)
	{
		proc_search(m_TextKey.getText().toString());
	}

	/**
	 * Saves the keyword once in the history and returns it as "TextResult". An empty keyword comes
	 * back as "", which MainListAct ignores.
	 */
	private void proc_search(String s_key)
	{
		// Trimmed first, so "  cats " is saved and returned as "cats", and a keyword of spaces
		// alone counts as empty.
		s_key = s_key.trim();
		if (s_key.length() > 0) {
			PlayDB db = PlayDB.getInstance(this);
			// Deleting before inserting keeps one row per keyword. Searching "cats" again removes
			// its old row and adds a new one, so it moves to the top of the history.
			db.delete_byKey(s_key);
			db.insert(s_key);
		}
		Intent data = new Intent();
		data.putExtra("TextResult", s_key);
		// The result is RESULT_OK even for an empty keyword.
		setResult(RESULT_OK, data);
		finish();
	}
}
