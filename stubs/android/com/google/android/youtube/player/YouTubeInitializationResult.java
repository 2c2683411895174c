// Stand-in for the YouTube Android Player API's YouTubeInitializationResult:
// only the two reasons the app meets, with a plain AlertDialog as the error dialog.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
	SERVICE_MISSING, UNKNOWN_ERROR;

	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING;
	}

	// requestCode is accepted but unused: there is no service to install or update here.
	public Dialog getErrorDialog(Activity activity, int requestCode) {
		// The API's dialog offers to install the YouTube app; this one only shows a message.
		return new AlertDialog.Builder(activity)
				.setTitle("YouTube player")
				.setMessage(this == SERVICE_MISSING ? "The YouTube app this player needs is missing." : name())
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
