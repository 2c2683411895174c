/*
 * Builds the About screen from a single TextView showing the app name and the installed version
 * name, which is read from the package manager.
 */
package com.lannolix.app.play;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

//About
public class AboutAct extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about);
		TextView tv = new TextView(this);
		try{
			String s_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv.setText(getString(R.string.app_name) + "\nversion " + s_ver);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The view is attached even when the version lookup throws, and in that case the screen
		// shows an empty text.
		setContentView(tv);
	}
}
