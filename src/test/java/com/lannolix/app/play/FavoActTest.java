/*
 * Drives the watch screen from the favourites list against the local feed. It checks the shown
 * text and cued id, the player-failure paths inherited from YouTubeFailureRecoveryActivity, and
 * the related-videos list FBC006Act builds from FavoAct's extra. The tests go through startList,
 * so the saved test user and the fixture in FeedTestBase decide what appears.
 */
package com.lannolix.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lannolix.fw.AppConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoActTest extends FeedTestBase {

	/** Taps the first favourite, as the list does in display mode normal. */
	private FavoAct watchFirst() {
		MainListAct act = startList();
		// Cleared so the next queued intent can only be the one this tap starts.
		shadowOf(act).clearNextStartedActivities();
		// A null view is enough, because the click handler only needs the position.
		act.getListView().performItemClick(null, 0, 0);
		Intent watch = shadowOf(act).getNextStartedActivity();
		assertEquals(FavoAct.class.getName(), watch.getComponent().getClassName());
		return start(FavoAct.class, watch);
	}

	@Test
	public void watch_showsTheVideo_andCuesTheBareId() {
		FavoAct favo = watchFirst();
		String text = ((TextView) favo.findViewById(R.id.lbl_fm002)).getText().toString();
		assertEquals("Morning guitar lesson\n\nstrumcafe\n2013-01-04T09:12:30.000Z", text);
		// Robolectric's player view shows the cued id as text. The player gets the bare "vid01",
		// while item ids are full feed URLs, as the related test's last assertion shows.
		assertEquals("vid01", ((TextView) favo.findViewById(R.id.youtube_view)).getText().toString());
	}

	@Test
	public void playerFailure_recoverableGetsDialog_otherGetsToast() {
		FavoAct favo = watchFirst();
		YouTubePlayerView view = (YouTubePlayerView) favo.findViewById(R.id.youtube_view);
		// SERVICE_MISSING is user-recoverable, so the dialog path runs. UNKNOWN_ERROR is not, so a
		// toast naming it follows.
		favo.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
		assertEquals("YouTube player", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		favo.onInitializationFailure(view, YouTubeInitializationResult.UNKNOWN_ERROR);
		assertEquals(favo.getString(R.string.error_player, "UNKNOWN_ERROR"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void related_listsRelatedVideos_tapWatchesOne() {
		FavoAct favo = watchFirst();
		click(favo, "Related");
		Intent rel = shadowOf(favo).getNextStartedActivity();
		// FavoAct builds the extra from the video id and "/related".
		assertEquals(AppConst.URL_VIDEO_BASE + "vid01/related", rel.getStringExtra(AppConst.STR_FM006_UrlRelate));
		FBC006Act list = start(FBC006Act.class, rel);
		// The fixture holds three related entries for vid01.
		assertEquals(3, list.getListView().getCount());
		// Position 1 is the second related video, whose id ends in vid14.
		list.getListView().performItemClick(null, 1, 1);
		assertEquals(FavoAct.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// FBC006Act passed the tapped item on through DatArray before starting FavoAct.
		assertEquals(AppConst.URL_VIDEO_BASE + "vid14", DatArray.getItem().getId());
	}

	@Test
	public void related_noneOrFailedLoad_showsError() {
		// An id with no fixture data. Whether the request fails or returns no entries, FBC006Act's
		// list ends up empty.
		Intent rel = new Intent().putExtra(AppConst.STR_FM006_UrlRelate, AppConst.URL_VIDEO_BASE + "nosuchvideo/related");
		start(FBC006Act.class, rel);
		assertEquals(app.getString(R.string.error_rela), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
