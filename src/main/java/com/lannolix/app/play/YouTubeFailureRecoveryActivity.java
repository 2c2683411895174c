/*
 * Handles a player that fails to start on YouTube screens. A recoverable error shows the library's
 * dialog under a request code. When that dialog's activity returns, the player is initialized
 * again through the subclass's provider. Subclasses supply the player view and register this
 * activity as its listener.
 */
package com.lannolix.app.play;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screens: a player that fails to start gets the recovery dialog when the user
 * can fix it, otherwise a toast; on return from the dialog the player is initialized again.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	/**
	 * Request code that lets onActivityResult recognize a return from the recovery dialog.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// error_player has one placeholder, filled with the result's name, for example
			// "UNKNOWN_ERROR" as FavoActTest expects.
			String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the recovery dialog: try the player again.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	/**
	 * The player view or fragment that is initialized again after recovery.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
