/*
 * Shows the videos related to one video. The feed URL arrives as an intent extra and is fetched in
 * a background task, then parsed into ItemMovie items with their thumbnails loaded and listed
 * through AdapterMovie. Tapping a row stores that item in DatArray and opens FavoAct. m_LIST is
 * replaced in the background step and read on the main thread only after onPostExecute.
 */
package com.lannolix.app.play;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannolix.fw.AppConst;
import com.lannolix.fw.ComFunc2;
import com.lannolix.fw.ComUtil;
import com.lannolix.fw.HttpUtil;

import java.util.ArrayList;

//関連動画
public class FBC006Act extends ListActivity {
	private ArrayList<ItemMovie> m_LIST = new ArrayList<ItemMovie>();
	private String m_URL = "";
	private String STR_DIR = "";

	private AppConst m_Const = new AppConst();
	private ComFunc2 m_Func2 = new ComFunc2();
	private ComUtil m_Util = new ComUtil();
	private HttpUtil m_Http = new HttpUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			m_URL = getIntent().getStringExtra(m_Const.STR_FM006_UrlRelate);
			// Directory for cached thumbnail files, passed on to com_get_image.
			STR_DIR = "/data/data/" + getPackageName() + "/files/";
			ShowTask tsk = new ShowTask();
			// The fetch runs off the main thread, and the adapter is set only when it completes.
			tsk.execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// FavoAct reads the chosen item from DatArray, so it must be stored before the activity
		// starts.
		DatArray.setItem(m_LIST.get(position));
		startActivity(new Intent(getApplicationContext(), FavoAct.class));
	}

	private void proc_relate() throws Exception
	{
		// The "?alt=json" parameter requests the JSON form of the feed, which is what get_gdata
		// parses.
		String s = m_Http.doGet(m_URL + "?alt=json");
		// Page 0: the related feed is not paged, so the list's page count stays as it is.
		m_LIST = m_Func2.com_get_image(m_Func2.get_gdata(s, 0), this, STR_DIR);
	}

	// 取得タスク
	public class ShowTask extends AsyncTask<Void, Void, Void> {
		protected ProgressDialog mProgress;
		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(FBC006Act.this);
			mProgress.setMessage(getString(R.string.str_load));
			mProgress.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On any error m_LIST keeps its previous value, which is empty on a first load,
				// and onPostExecute then reports it.
				proc_relate();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mProgress.dismiss();
			// The adapter is set even when the list is empty, so an empty list stays behind the
			// error dialog.
			setListAdapter(new AdapterMovie(FBC006Act.this, m_LIST));
			if (m_LIST.size() < 1) {
				m_Util.errorDialog(FBC006Act.this, getString(R.string.error_rela));
			}
		}
	}
}
