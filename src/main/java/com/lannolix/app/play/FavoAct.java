/*
 * Shows one movie chosen on the list screen: a styled title, author and date block, plus a YouTube
 * player with that video cued. onCreate sets the layout and calls init_proc. init_proc takes the
 * item that MainListAct left in DatArray, then proc_start fills the text and starts the player
 * view's initialization. When initialization succeeds, the callback cues the video ID, which is
 * the item's id with URL_VIDEO_BASE removed. The related-item button opens FBC006Act with the
 * item's related-image URL.
 */
package com.lannolix.app.play;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lannolix.fw.AppConst;
import com.lannolix.fw.ComFunc2;

//お気に入り
public class FavoAct extends  YouTubeFailureRecoveryActivity {
	static final String TAG="FavoAct";
	int m_Position=0;
	int m_Width600=600;
	int	m_Count=1;
	YouTubePlayerView mYoutubeView;
	String mVIDEO_ID="";
	/**
	 * Placeholder until init_proc replaces it with the item held by DatArray; proc_start and the
	 * player callback both read it.
	 */
	ItemMovie m_ITEM= new ItemMovie();
	
	private  AppConst m_Const= new AppConst();
	ComFunc2 m_Func2=new ComFunc2();	
	TextView m_TxtTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			Configuration cfg=getResources().getConfiguration();
			// requestWindowFeature only works before setContentView, so the landscape check must
			// come first.
			if( cfg.orientation==Configuration.ORIENTATION_LANDSCAPE){
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			//登録
			setContentView(R.layout.favo_show);
			m_TxtTitle=(TextView)findViewById(R.id.lbl_fm002);

			//初期処理
			init_proc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
		protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onInitializationSuccess( YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored){
		// A restored player keeps its previous state, so the video is cued only on a fresh
		// initialization; cueVideo loads it without starting playback.
		if( !wasRestored){
			// Takes the ID the same way proc_start does: an id of URL_VIDEO_BASE followed by "abc"
			// becomes "abc".
			String s_vid= m_ITEM.getId().toString();
			s_vid= s_vid.replace( m_Const.URL_VIDEO_BASE, "");

			player.cueVideo(s_vid);
		}
	}
	@Override
	protected   YouTubePlayer.Provider getYouTubePlayerProvider() {
		// Returns the same view that proc_start initializes.
		return (YouTubePlayerView)findViewById(R.id.youtube_view);
	}
	
	//初期処理
	void init_proc() throws Exception
	{
		try{
			m_Count=1;
			//保存値
			m_Position=getIntent().getIntExtra( m_Const.STR_FM001_Position, 0);
			//Dat
			m_ITEM=DatArray.getItem();
			//処理開始
			proc_start();
		}catch(Exception e){
			// Rethrown so the catch in onCreate prints it.
			throw e;
		}
	}
	
	//処理開始
	void proc_start()  throws Exception
	{
		try{
			mVIDEO_ID= m_ITEM.getId().toString();
			mVIDEO_ID= mVIDEO_ID.replace( m_Const.URL_VIDEO_BASE, "");
			//HtmlText
			String s_tit= m_ITEM.getTitle().toString();
			String s_au=m_ITEM.getAuthor().toString();
			String s_dt=m_ITEM.getPubDate().toString();
			// Html.fromHtml turns these tags into styled spans: a blue bold title, a black author
			// and a grey date.
			String s_htm= "<font color='#0000FF'><b>" + s_tit + "</B></font><BR /><BR />";
			s_htm += "<font color='#000000'>" + s_au +"</font><BR />";
			CharSequence s_cs=Html.fromHtml( s_htm + "<font color='#C1C1C1'>" + s_dt +"</font>");
			m_TxtTitle.setText( s_cs );

			//youtube
			mYoutubeView =(YouTubePlayerView)findViewById(R.id.youtube_view);
			// Passing this as the listener makes the player call onInitializationSuccess once it
			// is ready.
			mYoutubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
		}catch(Exception e){
			throw e;
		}
	}
	
	//関連をタップ
	public void onClick_rela(View v)
	{
		try{
			// Any failure here, such as a missing related URL, is only printed and no screen is
			// opened.
			String s_re= m_ITEM.getUrl_img_relate().toString();
			Intent i2 = new Intent( getApplicationContext(), FBC006Act.class);
			i2.putExtra( m_Const.STR_FM006_UrlRelate, s_re );
			startActivity( i2 );	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
