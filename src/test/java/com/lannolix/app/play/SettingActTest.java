/*
 * Tests SettingAct as the launcher screen. With no saved name, it asks for one. A blank entry is
 * ignored, and a name whose favourites are empty or unknown gets the error_favo alert. A good name
 * is trimmed and saved, and the screen hands over to MainListAct and finishes. With a name already
 * saved, it goes straight to the list.
 */
package com.lannolix.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lannolix.fw.AppConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActTest extends FeedTestBase {

	private SettingAct launch() {
		// The package's launch intent must resolve to SettingAct, so these tests start where a
		// user does.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SettingAct.class.getName(), launch.getComponent().getClassName());
		return start(SettingAct.class, launch);
	}

	private void type(SettingAct act, String name) {
		((EditText) act.findViewById(R.id.txt_fm001_user)).setText(name);
		click(act, "Next");
	}

	@Test
	public void firstStart_savesNameWithFavourites_andOpensList() {
		SettingAct act = launch();
		type(act, " " + USER + " ");
		assertEquals(USER, Prefs.get(app).getString(AppConst.KEY_USR_NM, ""));
		assertEquals(MainListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void firstStart_blankDoesNothing_emptyOrUnknownUserShowsError() {
		SettingAct act = launch();
		type(act, "   ");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		for (String name : new String[]{"emptyuser", "nosuchuser"}) {
			type(act, name);
			assertEquals(app.getString(R.string.error_favo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		// Neither failed name was saved, and no screen was started.
		assertEquals("", Prefs.get(app).getString(AppConst.KEY_USR_NM, ""));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void laterStart_goesStraightToList() {
		savePref(AppConst.KEY_USR_NM, USER);
		SettingAct act = launch();
		assertEquals(MainListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}
}
