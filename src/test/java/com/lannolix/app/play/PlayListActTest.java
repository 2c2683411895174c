/*
 * Tests the playlist screen. From the list, the button titled title_play_list starts PlayListAct,
 * which shows the saved user's 3 playlists. With no YouTube app to take the player intent, tapping
 * one must end in the SERVICE_MISSING dialog, and for emptyuser the error_plist alert shows
 * instead.
 */
package com.lannolix.app.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannolix.fw.AppConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlayListActTest extends FeedTestBase {

	@Test
	public void playlists_listed_tapWithoutPlayerAppShowsServiceMissing() {
		MainListAct act = startList();
		// Drops the splash intent queued by startList, so the next intent read is PlayListAct's.
		shadowOf(act).clearNextStartedActivities();
		click(act, app.getString(R.string.title_play_list));
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(PlayListAct.class.getName(), intent.getComponent().getClassName());
		PlayListAct pl = start(PlayListAct.class, intent);
		assertEquals(3, pl.getListView().getCount());
		assertEquals("Guitar lessons", ((ItemPlayList) pl.getListView().getItemAtPosition(0)).getTitle());
		pl.getListView().performItemClick(null, 0, 0);
		assertEquals("The YouTube app this player needs is missing.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noPlaylists_showsError() {
		savePref(AppConst.KEY_USR_NM, "emptyuser");
		start(PlayListAct.class, null);
		assertEquals(app.getString(R.string.error_plist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
