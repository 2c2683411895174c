/*
 * Asks for a user name and checks it by fetching that user's favorites over HTTP. The name is
 * saved only if at least one entry comes back. Without the setting-mode extra, onCreate skips to
 * MainListAct whenever a name is already stored; with it, onCreate prefills the stored name for
 * editing. onClick_nxt trims the input and starts CheckTask, which shows a progress dialog and
 * fetches and parses the favorites into m_LIST in the background. CheckTask then calls
 * proc_complete on the UI thread, which shows an error when the list is empty. Otherwise
 * proc_complete saves the name and either shows a confirmation (in setting mode) or opens
 * MainListAct.
 */
package com.lannolix.app.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lannolix.fw.AppConst;
import com.lannolix.fw.ComFunc2;
import com.lannolix.fw.ComUtil;
import com.lannolix.fw.HttpUtil;
import com.lannolix.fw.StringUtil;

import java.util.ArrayList;

public class  SettingAct extends Activity {
	private static final String m_STAT_OK = "ok";
	private static String TAG = "SettingAct";
	private static final AppConst m_Const = new AppConst();
		
	private EditText  m_TextUser;
	private String m_UserName = "";

	private ProgressDialog m_Progress;
	String STR_DIR = "";
    /**
     * This is true only when the screen was started with OK_CODE under STR_MODE_SETTING, as
     * SetListAct does.
     */
    boolean  mModeSetting = false;
    
    private ArrayList<ItemMovie> m_LIST = new ArrayList<ItemMovie>();

	private ComUtil    m_Util = new ComUtil();
	private HttpUtil   m_Http = new HttpUtil();	
	private ComFunc2   m_Func2 = new ComFunc2();
	
	StringUtil m_String = new StringUtil();
		
   	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbc004);
		
		try{
			setTitle(getResources().getString(R.string.fm004_tit));

			String s_set = getIntent().getStringExtra(m_Const.STR_MODE_SETTING);	
			// The null-or-empty guard runs before equals, so a launch without the extra stays in
			// first-run mode.
			if(m_String.Is_nullOrEmpty(s_set) == false ){
				if(s_set.equals(m_Const.OK_CODE))
				{mModeSetting = true;}
			}
			
			STR_DIR = "/data/data/" + this.getPackageName() +  "/files/";

			m_TextUser = (EditText)findViewById(R.id.txt_fm001_user);

		    SharedPreferences prefs = Prefs.get(this);
		    String  s_nm =  prefs.getString(m_Const.KEY_USR_NM, "");

			// On a first-run launch with a name already stored, the input screen is never shown.
			if (mModeSetting   == false){
			    if (s_nm.length() > 0){
					Intent intent = new Intent(this, MainListAct.class);
					startActivity(intent);					
			    	finish();
			    }
			}else{
				m_TextUser.setText(s_nm);				
			}
		}catch (Exception e){
			e.printStackTrace();	
			m_Util.errorDialog(this, e.toString() + e.getMessage());
		}				
	}
	/**
	 * proc_complete
	 * 
	 * @throws Exception
	 */
	private void proc_complete() throws Exception{
		try{
			String s_er1 = getResources().getString(R.string.error_favo);
			String s_ms1 = getResources().getString(R.string.msg_favo_ok);
			// An empty result counts as a failed check, so the name is not saved.
			if(m_LIST.size() < 1){
				m_Util.errorDialog(this, s_er1);
			}
			else{
				//Save UserName
			    SharedPreferences prefs = Prefs.get(this);
			    SharedPreferences.Editor e = prefs.edit();
			    e.putString(m_Const.KEY_USR_NM, m_UserName);
			    e.commit();
			    
			    // In setting mode the screen stays open until OK is pressed in completeDialog,
			    // which then closes it.
			    if(mModeSetting   == true){
					completeDialog("Successfull", s_ms1);
			    }else{
					Intent intent = new Intent(this, MainListAct.class);
					startActivity(intent);
					finish();					
			    }
			}
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * completeDialog
	 * 
	 * @param title
	 * @param text
	 */
	void completeDialog(String title , String text){
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(text);
		// Pressing OK finishes SettingAct.
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();				
			}
		});
		ad.create();
		ad.show();						
	}
	/**
	 *  View::OnClick event
	 *  @param v View 
	 */
	public void onClick_nxt(View v) {		
		try{
			m_UserName = m_TextUser.getText().toString();			
			m_UserName = m_UserName.trim();
			// Blank or whitespace-only input is ignored, and no message is shown.
			if(m_UserName.length() >= 1){
		        CheckTask tsk = new CheckTask();
				tsk.execute();			
			}
		}catch(Exception e){
			e.printStackTrace();
			m_Util.errorDialog(this, e.toString());
		}
	}
	/**
	 * start_progress
	 * @param msg
	 */
	private void start_progress(String msg){
		// Each call creates a new dialog, and the field keeps the latest one for CheckTask to
		// dismiss.
		m_Progress = new ProgressDialog(SettingAct.this);
		m_Progress.setMessage(msg);
		m_Progress.show();			
	}

	public class CheckTask extends AsyncTask<Void, Void, Void> {		
		
		@Override
		protected void onPreExecute() {
			start_progress("Checking, User...");						
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// user-check

				m_LIST = new ArrayList<ItemMovie>();
			    // The query asks for results from index 1 up to NUM_FM001_PAGE_One entries, and is
			    // appended after "/favorites?alt=json".
			    String s_page = "&start-index=1&max-results=" + String.valueOf(m_Const.NUM_FM001_PAGE_One);

				String url= m_Const.URL_USER + Uri.encode(m_UserName) + "/favorites?alt=json";
				url = url  + s_page;
				
				String s = m_Http.doGet(url);
				m_LIST = m_Func2.get_gdata(s , 1);	
			}catch (Exception e){
				m_Progress.dismiss();
				e.printStackTrace();
			}
			return null;					
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				m_Progress.dismiss();
				// proc_complete runs even after a failed request, and decides from the size of
				// m_LIST alone.
				proc_complete();				
			}catch (Exception e){
				e.printStackTrace();
			}
		}		
	}
}
