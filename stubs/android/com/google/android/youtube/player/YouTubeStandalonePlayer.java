// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer: builds an intent
// for the YouTube app (not installed here, so nothing resolves it) and reads its result.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public class YouTubeStandalonePlayer {
	private static final String EXTRA_RESULT = "initialization_result";

	public static Intent createPlaylistIntent(Activity activity, String developerKey, String playlistId,
			int startIndex, int timeMillis, boolean autoplay, boolean lightboxMode) {
		// developerKey is not put in the intent here, though the API passes it on to the YouTube
		// app.
		Intent intent = new Intent("com.google.android.youtube.player.action.PLAY_PLAYLIST");
		intent.setPackage("com.google.android.youtube");
		intent.putExtra("playlist_id", playlistId);
		intent.putExtra("current_index", startIndex);
		intent.putExtra("start_time_millis", timeMillis);
		intent.putExtra("autoplay", autoplay);
		intent.putExtra("lightbox_mode", lightboxMode);
		return intent;
	}

	public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
		String name = intent == null ? null : intent.getStringExtra(EXTRA_RESULT);
		if (name == null)
			return YouTubeInitializationResult.UNKNOWN_ERROR;
		try {
			return YouTubeInitializationResult.valueOf(name);
		} catch (IllegalArgumentException e) {
			return YouTubeInitializationResult.UNKNOWN_ERROR;
		}
	}
}
