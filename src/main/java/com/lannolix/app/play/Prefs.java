/*
 * Gives every caller the same private SharedPreferences file, so a value saved on one screen can
 * be read on any other.
 */
package com.lannolix.app.play;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one file for every screen.
 */
public class Prefs {
	private static final String PREF_FILE = "play_prefs";

	public static SharedPreferences get(Context ctx) {
		return ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}
}
