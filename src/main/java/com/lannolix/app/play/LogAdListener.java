/*
 * Writes debug log lines for ads, naming the host screen's class when an ad loads and giving the
 * error code when it fails.
 */
package com.lannolix.app.play;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs the ad loading or failing to load.
 */
public class LogAdListener extends AdListener {
	private static final String TAG = "LogAdListener";
	private Context m_Context;

	public LogAdListener(Context context) {
		// Kept only so the log line can name the screen.
		m_Context = context;
	}

	@Override
	public void onAdLoaded() {
		Log.d(TAG, "onAdLoaded: " + m_Context.getClass().getSimpleName());
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(TAG, "onAdFailedToLoad: " + errorCode);
	}
}
