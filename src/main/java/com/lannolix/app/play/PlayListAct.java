/*
 * Shows a portrait list of a user's playlists fetched over HTTP, and opens the standalone YouTube
 * player for the tapped playlist. onCreate reads the stored user name from preferences, and then
 * init_proc starts ShowTask. ShowTask shows a spinner and runs get_playList on a background
 * thread, which downloads and parses the playlists into m_LIST. Back on the UI thread, ShowTask
 * binds m_LIST to an AdapterPlayList and shows an error dialog when the list is empty. A tap
 * indexes m_LIST by row position. onActivityResult reports a failed player start either as a
 * recovery dialog or as a toast.
 */
package com.lannolix.app.play;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.lannolix.fw.AppConst;
import com.lannolix.fw.ComFunc2;
import com.lannolix.fw.ComUtil;
import com.lannolix.fw.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayListAct  extends ListActivity  {
	private static final String TAG = "PlayListAct";
	/**
	 * These request codes tell the results apart in onActivityResult, which acts only on
	 * REQ_START_STANDALONE_PLAYER.
	 */
	private static final int REQ_START_STANDALONE_PLAYER = 1;
	private static final int REQ_RESOLVE_SERVICE_MISSING = 2;
	private static final int REQ_SETTING = 3;
	
	Button m_BTN_Categ;
	private int m_Page= 1;
	
	String mUserId = "";
	private String STR_DIR = "";
	
	private String m_SC_KEY = "";
	private AdapterPlayList mAdapter;
	private ArrayList<ItemPlayList> m_LIST =  new ArrayList<ItemPlayList>();
	String[] CATEGORIES = null;

	private static final int CAT_Item01 = 0;
	private static final int CAT_Item02 = 1;
	private static final int CAT_Item03 = 2;
	private static final int CAT_Item04 = 3;
	private static final int CAT_Item05 = 4;

	private HttpUtil   m_Http = new HttpUtil();
	private ComUtil    m_Util = new ComUtil();
	private AppConst   m_Const = new AppConst();
	private ComFunc2   m_Func2 = new ComFunc2();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_list);
		
		try{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitle(getResources().getString(R.string.title_play_list));
			// get_prefs must run before init_proc, because the task started there builds its URL
			// from mUserId.
			get_prefs();
			init_proc();
		}catch (Exception e){
			e.printStackTrace();
		}		
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Together these start the playlist at its first video, from time zero, playing at once,
		// in full screen rather than lightbox mode.
		int startIndex = 0; 
	    int startTimeMillis = 0;
		boolean autoplay = true; 
		boolean lightboxMode = false;
		try{
			// The row position indexes m_LIST directly, because onPostExecute builds the adapter
			// from this same list.
			ItemPlayList item  = m_LIST.get(position);
			String s_pid = item.getId();
			
			Intent intent = YouTubeStandalonePlayer.createPlaylistIntent(
					this,
					"YOUR_YOUTUBE_API_KEY",
					s_pid,
					startIndex, 
					startTimeMillis, 
					autoplay, 
					lightboxMode);
	
			if (intent != null) {
				// The player intent is started only when some installed activity can handle it.
				// Otherwise the service-missing dialog lets the user install or update the player
				// service.
				if (canResolveIntent(intent)) {
					startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
				} else {
		        // Could not resolve the intent - must need to install or update the YouTube API service.
					YouTubeInitializationResult.SERVICE_MISSING
							.getErrorDialog(this, REQ_RESOLVE_SERVICE_MISSING).show(); 
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			m_Util.errorDialog(this, e.getMessage());
		}
	}

	/**
	 * Returns true when at least one activity matches the intent.
	 */
	private boolean canResolveIntent(Intent intent) {
		List<ResolveInfo> resolveInfo =  getPackageManager().queryIntentActivities(intent, 0);

		return resolveInfo != null && !resolveInfo.isEmpty();
	}
	
	private void init_proc() throws Exception{
		try{
			CATEGORIES = new String[2];
			CATEGORIES[0] = getResources().getString(R.string.title_set);
			CATEGORIES[1] = getResources().getString(R.string.about);
			
			// The path is built from the package name, so the package "com.lannolix.app.play"
			// gives "/data/data/com.lannolix.app.play/files/".
			STR_DIR = "/data/data/" + this.getPackageName() +  "/files/";
			m_Page = 1;
			
			ShowTask tsk = new ShowTask();
			tsk.execute();					
		}catch (Exception e){
			throw e;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Any result code other than RESULT_OK means the player did not start, and the reason
			// is read from the returned data.
			if (requestCode == REQ_START_STANDALONE_PLAYER && resultCode != RESULT_OK) {
			    YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
			    // A user-recoverable reason shows the library's own resolution dialog. Any other
			    // reason is formatted into the error_player string and shown as a long toast.
			    if (errorReason.isUserRecoverableError()) {
			        errorReason.getErrorDialog(this, 0).show();
			    } else {
			        String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
			        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			    }
			}
			super.onActivityResult(requestCode, resultCode, data);		
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private void get_prefs() throws Exception{
		try{
			SharedPreferences prefs = Prefs.get(this);
			
			// When no name has been saved, the default is an empty string.
			mUserId = prefs.getString(m_Const.KEY_USR_NM, "");
		}catch (Exception e){
			throw e;
		}					
	}

	// HTTP-GET
	private void get_playList() throws Exception{
		try{
			// The user segment is URI-encoded, so a name such as "a b" is sent as "a%20b",
			// followed by "/playlists?v=2&alt=json".
			String url = m_Const.URL_USER + Uri.encode(mUserId) +"/playlists?v=2&alt=json";
			
			String s = m_Http.doGet(url);
			// m_LIST is replaced by the parsed list instead of being filled in place.
			// onPostExecute then wraps whatever list this field holds at that moment.
			m_LIST = m_Func2.parse_plist(s);		
		}catch (Exception e){
			throw e;
		}				
	}

	public class ShowTask extends AsyncTask<Void, Void, Void> {
		protected ProgressDialog mProgress;
		
		@Override
		protected void onPreExecute() {	
			mProgress = new ProgressDialog(PlayListAct.this);
			// Cancelling the spinner cancels the task. AsyncTask then skips onPostExecute, so no
			// adapter is set.
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});	
			String s = getResources().getString(R.string.str_load_plist);
			mProgress.setMessage(s);
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
		        // A failed download or parse leaves m_LIST as it was (empty on first load). The
		        // task still reaches onPostExecute, which then shows the empty-list error.
		        get_playList();
			}catch (Exception e){
				mProgress.dismiss();
				e.printStackTrace();
			}
			return null;					
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgress.dismiss();
				
				mAdapter = new AdapterPlayList(PlayListAct.this, m_LIST);
		        setListAdapter(mAdapter);
				// An empty list still gets an adapter, so the screen shows an empty list under the
				// error dialog.
				if(m_LIST.size() < 1){
					String sError = getResources().getString(R.string.error_plist);
					m_Util.errorDialog(PlayListAct.this, sError);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return;
		}
	}

}
