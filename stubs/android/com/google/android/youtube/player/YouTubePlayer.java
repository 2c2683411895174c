// Stand-in for the YouTube Android Player API's YouTubePlayer: only cueVideo
// and the provider / initialization callbacks the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void cueVideo(String videoId);

	public interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}
}
