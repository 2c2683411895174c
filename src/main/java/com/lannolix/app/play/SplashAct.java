/*
 * Splash screen that loads an interstitial ad and closes itself either when the ad is dismissed or
 * after a fixed delay. onCreate hides the title bar, requests the ad, and schedules splashHandler
 * on a Handler. The ad is shown as soon as it loads, and closing it finishes the activity. The
 * timer also finishes the activity, which is the only way out when the ad fails to load.
 */
package com.lannolix.app.play;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lannolix.fw.AppConst;

public class SplashAct extends Activity implements Animation.AnimationListener {
	private static String TAG = "SplashAct";

	/**
	 * The delay is in milliseconds: 8000 ms is 8 seconds.
	 */
	private static int m_SP_TM = 8000; //8sec
	private AppConst m_Const = new AppConst();
	private InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//NO TITLE
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.splash);
	    mInterstitial = new InterstitialAd(this);
	    mInterstitial.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));

	    // Set an AdListener for the InterstitialAd.
	    mInterstitial.setAdListener(new LogAdListener(this) {
	        @Override
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            // Show the interstitial as soon as it has loaded.
	            if (mInterstitial.isLoaded()) {
	                mInterstitial.show();
	            }
	        }

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d(TAG, "Ad Failed to Load");
			};
			public void onAdClosed() {
				Log.d(TAG, "onAdClosed()");
				finish();
			}

	    });
	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();

	    // Begin loading your interstitial.
	    mInterstitial.loadAd(adRequest);
		// Time out
		Handler hdl = new Handler();
		// The timer fires 8 seconds after onCreate, whether or not the ad has loaded or been
		// closed.
		hdl.postDelayed( new splashHandler(), m_SP_TM );	
	}	

	@Override
	public void onAnimationEnd(Animation animation) {
		try{
			finish();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		return;		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		return;		
	}
	// Time out
    class splashHandler implements Runnable {
	    public void run() {
	    	finish();  // 終了    	
	    }
	}
}
