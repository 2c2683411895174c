/*
 * Main list screen: it loads pages of movie items from the user's favourites feed or from a
 * keyword search, shows them through AdapterMovie, and offers a slide-out menu. ShowTask
 * (favourites) and SearchTask (search) start a fresh listing and install a new adapter. NextTask,
 * started from the footer row, fetches the next page in whichever mode m_STR_TYP_URL holds.
 * proc_favo and proc_sc download and parse on the background thread, then hand the rows to
 * addRowsHandler, which appends them on the UI thread. Tapping a row stores its item in DatArray
 * and opens FavoAct or FBC002Act.
 */
package com.lannolix.app.play;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannolix.app.play.view.SlideView;
import com.lannolix.fw.AppConst;
import com.lannolix.fw.ComFunc2;
import com.lannolix.fw.ComUtil;
import com.lannolix.fw.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//一覧
public class MainListAct extends ListActivity {
	 private static final String TAG = "MainListAct";
	 /**
	  * NextTask refreshes whichever adapter ShowTask or SearchTask last set.
	  */
	 private AdapterMovie mAdapter;
	 private LayoutInflater mInflater;
	 private ListView m_ListView;
	 private View mFooter;
	 /**
	  * Only NextTask instances are stored here; the footer click and getNextData check it so two
	  * next-page loads never overlap.
	  */
	 private AsyncTask<Void, Void, Void> mTask;
	 
	 /**
	  * Request codes that onActivityResult uses to tell the search screen from the settings
	  * screen.
	  */
	 private static final int m_ACT05 = 1;
	 private static final int m_SetAct = 2;
	 
	 /**
	  * One-based page number of the last page requested.
	  */
	 private int m_Page=1;
	 /**
	  * Set from ComFunc2.getTotalPage after each fetch; it stays 0 until the first fetch finishes.
	  */
	 private int m_TotalPage = 0;
	 /**
	  * Directory for downloaded images, passed to com_get_image; init_proc sets it.
	  */
	 private String  STR_DIR="";
	 private String  m_SC_KEY="";
	 /**
	  * Mode switch: STAT_SC means search results, STAT_Normal means favourites. It picks both the
	  * next-page source and the screen a row tap opens.
	  */
	 private String  m_STR_TYP_URL="";
	 /**
	  * Read from preferences; an empty value is treated as OK_CODE when a row is tapped.
	  */
	 String m_DL_NORMAL= "";
	 /**
	  * Rows shown by AdapterMovie; addRowsHandler appends to it on the UI thread.
	  */
	 private ArrayList<ItemMovie> m_LIST = new ArrayList<ItemMovie>();
	 
	//メニュー
	private static final int CAT_Item01=0;
	private static final int CAT_Item02=1;
	private static final int CAT_Item03=2;
	private static final int CAT_Item04=3;
	
	private  AppConst m_Const= new AppConst();
	private ComFunc2 m_Func2=new ComFunc2();	
	
	String[] CATEGORIES = null;
      
    SlideView mSlideView;
    View mViewSlide;

	String m_USER_NM="";
	
	/** スライドメニューオープンならtrue **/
	private boolean mSlideOpened = false;
	
	private HttpUtil m_Http =new HttpUtil();
	private ComUtil m_Util =new ComUtil();	
	
	// 作成
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトル無し
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//登録
		setContentView(R.layout.fbc001);
		try{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
			
	        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_ListView = (ListView)findViewById(android.R.id.list);
			// フッターを生成＆追加
			mFooter = mInflater.inflate(R.layout.fbc001_row_nxt, null);
			// The footer is added here, before ShowTask.onPostExecute sets the adapter.
			m_ListView.addFooterView(mFooter);
			// 「次を読む」の選択時
			mFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While a NextTask is running, taps are ignored so the page number is not
					// advanced twice.
					if ((mTask == null) || (mTask.getStatus() != AsyncTask.Status.RUNNING)) {
						// The page is advanced first, so getNextData can hide the footer when this
						// is the last page.
						m_Page= m_Page+1;
						getNextData();
					}
				}
			});
			//初期処理
			init_proc();
		}catch(Exception e){
			e.printStackTrace();		
		}
	}
	
	// 選択時
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try{
			Intent intent;
			
			//SC時
			if( m_STR_TYP_URL.equals( m_Const.STR_FM001_STAT_SC)  ){
				intent = new Intent(getApplicationContext(), FavoAct.class );
			}else{
			//ログイン無し
				Log.d(TAG, "m_DL_NORMAL=" + m_DL_NORMAL );
				// A missing preference falls back to OK_CODE and is kept in the field, so later
				// taps skip the log branch's fallback.
				if( m_DL_NORMAL.length( ) < 1){
					m_DL_NORMAL = m_Const.OK_CODE;
				}
				if( m_DL_NORMAL.equals(m_Const.OK_CODE) ){
					intent = new Intent(getApplicationContext(), FavoAct.class );	
				}else{
					// Any other preference value opens FBC002Act in favourite mode.
					intent = new Intent(getApplicationContext(), FBC002Act.class );
					intent.putExtra( m_Const.STR_FM002_ModeFavo, m_Const.OK_CODE);
				}
			}
			intent.putExtra( m_Const.STR_FM001_Position, position);
	 	
			// The position is used as an m_LIST index. The item goes through the static DatArray
			// holder, which FavoAct reads in init_proc, so it must be set before startActivity.
			ItemMovie item = m_LIST.get(position);
			DatArray.setItem(item);
			startActivity( intent );
		}catch(Exception e){
			e.printStackTrace();
			m_Util.errorDialog( this, e.getMessage() );	
		}
	}

	//プレイリスト
	public void onClick_plist(View v)
	{
		Intent intent;
		intent = new Intent(getApplicationContext(), PlayListAct.class );
		startActivity( intent );
	}
	
	//メニューをタップした時（処理）
	public void onClick_cat(View v)
	{
		try{
			proc_toggleSlide();			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	void proc_menuSelect(int iNum)
	{
		try{
			// iNum is the raw menu position. Position 1 gives 0 (favourites) and position 4 gives
			// 3 (about). The title row at position 0 gives -1, which falls to the default case and
			// does nothing.
			switch (iNum -1 ) {
				case CAT_Item01:					// お気に入り
					// Page, list, total, mode and footer are reset so the reload starts again at page 1 of the favourites.
					m_Page=1;
					// The old adapter keeps showing the previous list until ShowTask.onPostExecute
					// builds one over this new list.
					m_LIST= new ArrayList<ItemMovie>();
					m_Func2.setTotalPage(0);
					m_STR_TYP_URL= m_Const.STR_FM001_STAT_Normal ;
					mFooter.setVisibility(View.VISIBLE);
					ShowTask tsk = new ShowTask();
					tsk.execute();
					
					break;
				case CAT_Item02:	//SC	
					Intent intent = new Intent(getApplicationContext(), FBC005Act.class);
					// The search keyword comes back through onActivityResult under m_ACT05.
					startActivityForResult(intent, m_ACT05);
					break;
				case CAT_Item03:	//設定
					//Setメニュー
					intent = new Intent(getApplicationContext(), SetListAct.class);
					intent.putExtra( m_Const.STR_MODE_SETTING, m_Const.OK_CODE);
					// On return, onActivityResult reloads the preferences.
					startActivityForResult(intent, m_SetAct);
					break;	
				case CAT_Item04:	//about
					intent = new Intent(getApplicationContext(), AboutAct.class);
					startActivity(intent);
					break;
				default:
					break;	
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**	 ミニスレッドハンドラー */
	class closeMenuHandler implements Runnable {
		public void run() {
			// A menu opened again within the delay stays shown.
			if (!mSlideOpened) {
				mViewSlide.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**	 行追加ハンドラー: the adapter reads m_LIST, so rows are added on the UI thread and announced at once */
	class addRowsHandler implements Runnable {
		private ArrayList<ItemMovie> lst_img;
		addRowsHandler(ArrayList<ItemMovie> lst) {
			lst_img = lst;
		}
		public void run() {
			// mAdapter is null before the first ShowTask finishes; rows added then are picked up
			// when that task builds its adapter over m_LIST.
			for( int i=0; i<lst_img.size(); i++){
				ItemMovie item = lst_img.get(i);
				m_LIST.add( item );
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//初期処理
	private void init_proc( ) throws Exception
	{
		try{
			//slide
			init_slide();
			//初期処理
			get_prefs();
			m_Func2.com_deleteDb(this);
			
			//メニュー
			CATEGORIES = new String[4];
			CATEGORIES[CAT_Item01] = getResources().getString(R.string.title_favo);
			CATEGORIES[CAT_Item02] = getResources().getString(R.string.title_sc);
			CATEGORIES[CAT_Item03] = "Setting";
			CATEGORIES[CAT_Item04] = "About";
			m_STR_TYP_URL= m_Const.STR_FM001_STAT_Normal ;
			
			// ディレクトリ
			STR_DIR="/data/data/" + getPackageName() + "/files/";

			//開始
			m_Page=1;
			m_LIST= new ArrayList<ItemMovie>();
			// Resets the stored total so the first fetch does not start from a stale value.
			m_Func2.setTotalPage(0);
			ShowTask tsk = new ShowTask();
			tsk.execute();
			
			// The splash screen opens on top while ShowTask loads in the background.
			Intent i2 = new Intent( getApplicationContext(), SplashAct.class);
			startActivity( i2 );	
		}catch(Exception e){
			throw e;
		}
	}
	
	//メニュー	
	void init_listView( ) throws Exception
	{
		try{

			List<ItemSet> data = new ArrayList<ItemSet>();

			// The title row must stay first, because proc_menuSelect's index offset depends on
			// this order.
			ItemSet itm0=new ItemSet();  
			itm0.setTYP_TITLE( true );
			itm0.setText("Menu");
			data.add( itm0 );
			
			ItemSet itm1=new ItemSet();  
			itm1.setTYP_TITLE( false );
			itm1.setText( getString(R.string.str_menu_fav) );
			data.add( itm1 );	
			
			ItemSet itm2=new ItemSet();  
			itm2.setTYP_TITLE( false );
			itm2.setText(  getString(R.string.str_menu_sc) );
			data.add( itm2 );	
			
			ItemSet itm3=new ItemSet();  
			itm3.setTYP_TITLE( false );
			itm3.setText( getString(R.string.str_menu_set) );
			data.add( itm3 );	
			
			ItemSet itm4=new ItemSet();  
			itm4.setTYP_TITLE( false );
			itm4.setText( getString(R.string.str_menu_about) );
			data.add( itm4 );

			
			AdapterMenu adapter=new AdapterMenu(this, 0, data );
			ListView lv=new ListView(this);
			lv.setAdapter( adapter );
			lv.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView< ?> parent,  View view, int position, long id) {
					try{				
						// The raw position is passed on, and the offset is applied in
						// proc_menuSelect. The menu is then closed.
						proc_menuSelect(position);
						
						proc_toggleSlide();
					}catch(Exception e){
						e.printStackTrace();
					}

				}
				
			});
			mSlideView.set_listView(lv);
			
		}catch(Exception e){
			throw e;
		}
	}
	
	/**	 スライドエリアを開閉する	 */
		void proc_toggleSlide( ) throws Exception {
		try{
			// On opening, the overlay is made visible before the slide starts. On closing, the
			// slide runs first and the overlay is hidden after NUM_SLIDE_DURATION_300 ms so the
			// slide can finish.
			if (!mSlideOpened) {
				// スライドするエリア表示
				mViewSlide.setVisibility(View.VISIBLE);
				mSlideView.toggle();
				mSlideOpened = true;
			} else {
				// The flag is cleared before the delayed hide is posted; closeMenuHandler checks
				// it when it runs.
				mSlideOpened = false;
				mSlideView.toggle();
				Handler hdl = new Handler();
				hdl.postDelayed(new closeMenuHandler(), m_Const.NUM_SLIDE_DURATION_300);
			}
		}catch(Exception e){
			throw e;
		}
	}	
	//スライド処理
	void init_slide() throws Exception
	{	
		try{
			mViewSlide = getLayoutInflater().inflate(R.layout.slidemenu, null);
			// addContentView places the overlay on top of the fbc001 layout.
			addContentView(mViewSlide, new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.FILL_PARENT));
			
			RelativeLayout lay_body=(RelativeLayout)mViewSlide.findViewById( R.id.lay_base);
			// Half-transparent black backdrop (alpha 128 of 255); tapping it closes the menu.
			lay_body.setBackgroundColor( Color.argb(128, 0, 0, 0)); 		
			lay_body.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					try{
						proc_toggleSlide();
					}catch(Exception e){
						e.printStackTrace();
					}
				}  		
			});
			
			// Hidden until the first toggle.
			mViewSlide.setVisibility(View.INVISIBLE);
			//メイン
			mSlideView = (SlideView)mViewSlide.findViewById(R.id.slideView1);
			
			//スライドメニュ設定
			init_listView();	
		}catch(Exception e){
			throw e;
		}
	}	

	
	///
	/// 戻ったとき
	///
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			//SC
			if (requestCode == m_ACT05) {
				if (resultCode == RESULT_OK) {
					// An empty keyword leaves the current list and mode unchanged.
					String result =  data.getExtras().getString("TextResult");
					if( result.length() > 0){
						m_SC_KEY=result;
						Toast.makeText(this,  result + ", search now..", Toast.LENGTH_SHORT).show();
						m_STR_TYP_URL= m_Const.STR_FM001_STAT_SC ;
						m_Page=1;
						m_TotalPage=0;
						// Clears the same list object in place; SearchTask installs a new adapter
						// only if results arrive.
						m_LIST.clear();
						m_Func2.setTotalPage(0);
						mFooter.setVisibility(View.VISIBLE);
						SearchTask tsk = new SearchTask();
						tsk.execute();
					}
				}
			}else if (requestCode == m_SetAct) {
				get_prefs( );
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Log.e( TAG, e.getMessage());
		}
	}	

	//データ取得呼び出し
	private void getNextData() {
		// 最終ページの場合はフッターをInvisibleに
		if (m_Page >= m_TotalPage) {
			mFooter.setVisibility(View.INVISIBLE);
		}
		// The last page itself is still fetched.
		if (m_Page <= m_TotalPage && ((mTask == null) || (mTask.getStatus() != AsyncTask.Status.RUNNING))) {
			NextTask tsk = new NextTask();
			mTask = tsk;
			tsk.execute();
		}
	}

	//表示データ処理
	private void proc_favo( ) throws Exception
	{
		try {
			//初期処理
			int i_st=( (m_Page - 1)* m_Const.NUM_FM001_PAGE_One ) + 1;
			String s_page="&start-index=" + String.valueOf( i_st )+ "&max-results=" + 
							String.valueOf( m_Const.NUM_FM001_PAGE_One );
			String url = m_Const.URL_USER + Uri.encode(m_USER_NM)  + "/favorites?alt=json&max-results=10";
			url= url + s_page;
			// Runs on the AsyncTask background thread, so the blocking request does not hold up
			// the UI.
			String s = m_Http.doGet( url );
			//解析
			// get_gdata also updates the total that getTotalPage returns below.
			ArrayList<ItemMovie> lst = m_Func2.get_gdata( s , m_Page);
			ArrayList<ItemMovie> lst_img = m_Func2.com_get_image( lst , this, STR_DIR);
			
			// Posted to the UI thread because the adapter's list must only change there.
			runOnUiThread(new addRowsHandler(lst_img));
			DatArray.init_dat( m_LIST );
			
			m_TotalPage= m_Func2.getTotalPage();
		}catch( Exception e){
			throw e;
		}
	}
	
	//表示データ開始
	private void proc_sc( ) throws Exception
	{
		try {
			//初期処理
			String s_key= URLEncoder.encode( m_SC_KEY , "UTF-8");
			int i_st=( (m_Page - 1)* m_Const.NUM_FM001_PAGE_One ) + 1;
			String s_page="&start-index=" + String.valueOf( i_st )+ "&max-results=" + String.valueOf( m_Const.NUM_FM001_PAGE_One );
			String url = "http://gdata.youtube.com/feeds/api/videos?alt=json&vq=" + s_key;
			url= url + s_page;
			String s = m_Http.doGet( url );
			//解析
			ArrayList<ItemMovie> lst = m_Func2.get_gdata( s , m_Page);
			ArrayList<ItemMovie> lst_img = m_Func2.com_get_image( lst , this, STR_DIR);
			
			runOnUiThread(new addRowsHandler(lst_img));
			m_TotalPage= m_Func2.getTotalPage();
		}catch( Exception e){
			throw e;
		}
	}
	// 取得タスク（表示）
	public class ShowTask extends AsyncTask<Void, Void, Void>  {
		protected ProgressDialog mProgress;
		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(MainListAct.this);
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// cancel(true) interrupts the background work, and AsyncTask then skips
					// onPostExecute.
					cancel(true);
				}
			});

			String s= getResources().getString(R.string.str_load_favo);
			mProgress.setMessage(  s );
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgress.show();
		}	
		//バックで実行
		@Override
		protected Void doInBackground(Void... params) {
		try {
		proc_favo();
		} catch (Exception e) {
			mProgress.dismiss();
			e.printStackTrace();
		}
			// Returns null even after a failure, so onPostExecute still installs an adapter over
			// whatever m_LIST holds.
			return null;
	}	
	// 成功時
		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgress.dismiss();
				// Builds a fresh adapter over m_LIST, which proc_menuSelect and init_proc may have
				// replaced.
				mAdapter = new AdapterMovie(MainListAct.this, m_LIST);
				setListAdapter(mAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	// 取得タスク（次を読む）
	public class NextTask extends AsyncTask<Void, Void, Void>  {
		protected ProgressDialog mProgress;	
		@Override
		protected void onPreExecute() {
		mProgress = new ProgressDialog(MainListAct.this);
		mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}
	});
	String s= getResources().getString(R.string.str_load_favo);
	mProgress.setMessage(  s );
	mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	mProgress.show();
	}
	//バックで実行
		@Override
		protected Void doInBackground(Void... params) {
		try {
			// Re-reads the mode each run, so paging follows the most recent favourites reload or
			// search.
			if( m_STR_TYP_URL.equals( m_Const.STR_FM001_STAT_SC)  ){
				proc_sc();	
			}else{
				proc_favo();
			}
		} catch (Exception e) {
		mProgress.dismiss();
		e.printStackTrace();
		}
			return null;
	}
	// 成功時
	@Override
	protected void onPostExecute(Void result) {
		try {
			mProgress.dismiss();
			mAdapter.notifyDataSetChanged();
			// The toast reports the page just requested.
			String s_msg= "page=" +  String.valueOf( m_Page );
			Toast.makeText(MainListAct.this,  s_msg,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	}
	
	//検索（表示）
	public class SearchTask extends AsyncTask<Void, Void, Void>  {
		protected ProgressDialog mProgress;
		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(MainListAct.this);
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});

			String s= getResources().getString(R.string.str_load);
			mProgress.setMessage(  s );
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgress.show();
		}	
		//バックで実行
		@Override
		protected Void doInBackground(Void... params) {
		try {
			proc_sc();
		} catch (Exception e) {
			mProgress.dismiss();
			e.printStackTrace();
		}
			return null;
	}	
	// 成功時
		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgress.dismiss();
				String s_msg;
				// Only a non-empty result replaces the adapter; an empty one only shows a toast.
				if( m_LIST.size() > 0)
				{
					mAdapter = new AdapterMovie(MainListAct.this, m_LIST);
					setListAdapter(mAdapter);
				}
				else{
					s_msg="Result, Nothing.";			
					Toast.makeText(MainListAct.this, s_msg ,  Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	private void get_prefs() throws Exception
	{
		try{
    		SharedPreferences prefs = Prefs.get(this);
    		// Both values default to an empty string when unset; proc_favo URI-encodes the user
    		// name into the feed URL.
    		m_USER_NM=prefs.getString( m_Const.KEY_USR_NM, "");
    		m_DL_NORMAL =prefs.getString( m_Const.KEY_DL_NORMAL, "");	
    		
		}catch( Exception e){
			throw e;
		}
	}
}
