/*
 * Plays the tapped video in a VideoView with standard media controls, under a label holding its
 * title, author and publish date. The item comes from DatArray, so the caller must set it before
 * starting this screen.
 */
package com.lannolix.app.play;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

//低画質モード: VideoViewで再生
public class FBC002Act extends Activity {
	private VideoView m_Video;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbc002);
		try{
			// The tapped item, stored by MainListAct.
			ItemMovie item = DatArray.getItem();
			TextView tv = (TextView)findViewById(R.id.lbl_fm002);
			tv.setText(item.getTitle() + "\n" + item.getAuthor() + "\n" + item.getPubDate());

			m_Video = (VideoView)findViewById(R.id.vdo_fm002);
			m_Video.setMediaController(new MediaController(this));
			// The video address is the item's getUrl_img_mv value.
			m_Video.setVideoURI(Uri.parse(item.getUrl_img_mv()));
			m_Video.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
