/*
 * Robolectric tests that drive MainListAct and the screens it starts (splash, search, settings,
 * about and the low-mode player) over the feed data, checking row counts, toasts, started intents
 * and stored state. The static helpers read rows off the list and tap the slide menu, and other
 * test classes reuse them, as SetListActTest does with menu. menu and search call idle() after
 * their taps, before the caller asserts. search replays a startActivityForResult round trip by
 * hand: it builds FBC005Act from the recorded request and hands its result code and intent back
 * through receiveResult.
 */
package com.lannolix.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannolix.app.play.db.ImageCacheDB;
import com.lannolix.app.play.db.PlayDB;
import com.lannolix.app.play.view.SlideView;
import com.lannolix.fw.AppConst;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainListActTest extends FeedTestBase {

	static int rows(MainListAct act) {
		// The adapter counts the footer as one more item: with a first page of 20 movies
		// getCount() is 21, and the footer sits at position 20, which the footer test relies on.
		return act.getListView().getAdapter().getCount() - 1; // less the footer
	}

	static ItemMovie row(MainListAct act, int position) {
		return (ItemMovie) act.getListView().getItemAtPosition(position);
	}

	/** Taps a row of the slide menu (0 is its title). */
	static void menu(MainListAct act, int position) {
		click(act, "Menu");
		// The menu's ListView is the SlideView's first child; position 0 is its title, so the
		// tests use 1 for reload, 2 for search, 3 for settings and 4 for about.
		ListView lv = (ListView) ((SlideView) act.findViewById(R.id.slideView1)).getChildAt(0);
		lv.performItemClick(null, position, position);
		idle();
	}

	static String nextStarted(Activity act) {
		// Robolectric removes each intent from its queue as it is read, so every call yields the
		// next started activity; with none left, the chained call throws a NullPointerException.
		return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splash_startsOverList_andClosesOnTimeout() {
		MainListAct act = startList();
		// Starting the list queues SplashAct first, so it is the first intent read off the queue.
		Intent splash = shadowOf(act).getNextStartedActivity();
		assertEquals(SplashAct.class.getName(), splash.getComponent().getClassName());
		SplashAct sp = start(SplashAct.class, splash);
		assertFalse(sp.isFinishing());
		// Advances the paused main looper's clock by 8 seconds, running the delayed work that
		// finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(sp.isFinishing());
	}

	@Test
	public void favourites_firstPageShownThroughImageCache_oldRowsDeleted() throws Exception {
		// Seeds a cache row for a thumbnail URL, named "old" and backed by a real file; loading
		// the list must delete both, as the last two asserts check.
		ImageCacheDB db = ImageCacheDB.getInstance(app);
		long old = db.insert("http://gdata.youtube.com/thumbs/old.png");
		db.update(old, "old", "");
		app.openFileOutput("old", 0).close();

		MainListAct act = startList();
		assertEquals(20, rows(act));
		ListView lv = act.getListView();
		// populateItems makes Robolectric lay out the rows, so getChildAt(0) is the first row's
		// view.
		shadowOf(lv).populateItems();
		View first = lv.getChildAt(0);
		assertEquals("Morning guitar lesson", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("strumcafe", ((TextView) first.findViewById(R.id.txt_author)).getText().toString());
		assertNotNull(row(act, 0).getImage_file());

		// existsFile returns a cursor over the cache row for a URL; its fileName column names the
		// cached file under getFilesDir, which must exist.
		Cursor c = db.existsFile(row(act, 0).getUrl_img_t());
		assertTrue(c.moveToFirst());
		assertTrue(new File(app.getFilesDir(), c.getString(c.getColumnIndex("fileName"))).exists());
		c.close();
		assertFalse(db.existsFile("http://gdata.youtube.com/thumbs/old.png").moveToFirst());
		assertFalse(new File(app.getFilesDir(), "old").exists());
	}

	@Test
	public void footer_loadsTheLastPage_thenHides() {
		MainListAct act = startList();
		ListView lv = act.getListView();
		// Takes the footer view from the adapter at position 20, right after the 20 rows of page
		// 1, and clicks it to load page 2.
		View footer = lv.getAdapter().getView(20, null, lv);
		footer.performClick();
		// Touching the screen while the page loads lays the list out again.
		lv.onTouchModeChanged(true);
		idle();
		// Page 2 adds 3 rows to the 20 of page 1, and the footer hides because no further page
		// follows.
		assertEquals(23, rows(act));
		assertEquals("page=2", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, footer.getVisibility());
		// Reloading starts again at page 1, with the footer back.
		menu(act, 1);
		assertEquals(20, rows(act));
		assertEquals(View.VISIBLE, footer.getVisibility());
	}

	@Test
	public void slideMenu_opensAndCloses_rowsOpenTheirScreens() {
		MainListAct act = startList();
		View overlay = act.findViewById(R.id.lay_base);
		click(act, "Menu");
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		// Waits out the slide animation's length so the overlay can turn invisible once the menu
		// has closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConst.NUM_SLIDE_DURATION_300));
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// Drops the splash intent and any others, so nextStarted reads only the intents started
		// from the menu.
		shadowOf(act).clearNextStartedActivities();
		menu(act, 2);
		assertEquals(FBC005Act.class.getName(), nextStarted(act));
		menu(act, 3);
		assertEquals(SetListAct.class.getName(), nextStarted(act));
		menu(act, 4);
		Intent about = shadowOf(act).getNextStartedActivity();
		assertEquals(AboutAct.class.getName(), about.getComponent().getClassName());
		AboutAct ab = start(AboutAct.class, about);
		assertEquals(app.getString(R.string.about), ab.getTitle().toString());
		TextView text = (TextView) ((ViewGroup) ab.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.app_name) + "\nversion 1.0", text.getText().toString());
	}

	/** Opens the search from the menu and hands its result back, as the framework does. */
	static void search(MainListAct act, String keyword) {
		menu(act, 2);
		ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
		// setup() runs the activity through create, start and resume, with the request's intent as
		// its launch intent.
		FBC005Act sc = Robolectric.buildActivity(FBC005Act.class, req.intent).setup().get();
		((EditText) sc.findViewById(R.id.txt_fm005_key)).setText(keyword);
		click(sc, "Search");
		assertTrue(sc.isFinishing());
		// Delivers FBC005Act's result code and intent to the list, as onActivityResult would
		// receive them.
		shadowOf(act).receiveResult(req.intent, shadowOf(sc).getResultCode(), shadowOf(sc).getResultIntent());
		idle();
	}

	@Test
	public void search_listsResults_emptyKeywordKeepsList_noneToasts() {
		MainListAct act = startList();
		// A blank keyword leaves the 20 favourites; " Guitar ", with spaces and a capital letter,
		// still finds 3 rows.
		search(act, "  ");
		assertEquals(20, rows(act));
		search(act, " Guitar ");
		assertEquals(3, rows(act));
		assertEquals("Classical guitar concert", row(act, 1).getTitle());
		search(act, "zebra");
		assertEquals("Result, Nothing.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void search_keywordsKeptNewestFirst_tapSearchesAgain() throws Exception {
		// Searching "piano" twice keeps a single entry for it, now the newest, so the history
		// holds 2 keywords with piano first; the short sleep keeps the saves apart in time.
		for (String key : new String[]{"piano", "guitar", "piano"}) {
			FBC005Act sc = start(FBC005Act.class, null);
			((EditText) sc.findViewById(R.id.txt_fm005_key)).setText(key);
			click(sc, "Search");
			Thread.sleep(5);
		}
		// A closed database opens again on its next use.
		PlayDB.getInstance(app).close();
		FBC005Act sc = start(FBC005Act.class, null);
		ListView lv = sc.getListView();
		assertEquals(2, lv.getCount());
		assertEquals("piano", lv.getItemAtPosition(0).toString());
		// Position 1 is "guitar"; tapping it hands the keyword back under the extra "TextResult".
		lv.performItemClick(null, 1, 1);
		assertEquals("guitar", shadowOf(sc).getResultIntent().getStringExtra("TextResult"));
	}

	@Test
	public void menuReload_afterSearch_isFavouritesAgain() {
		// Setting KEY_DL_NORMAL to NG_CODE selects the mode in which tapping a row starts
		// FBC002Act.
		savePref(AppConst.KEY_DL_NORMAL, AppConst.NG_CODE);
		MainListAct act = startList();
		search(act, "guitar");
		// Reload after a search shows the 20 favourites again rather than the 3 results.
		menu(act, 1);
		assertEquals(20, rows(act));
		act.getListView().performItemClick(null, 0, 0);
		assertEquals(FBC002Act.class.getName(), nextStarted(act));
	}

	@Test
	public void lowMode_tapPlaysTheMediaUrlInVideoView() {
		savePref(AppConst.KEY_DL_NORMAL, AppConst.NG_CODE);
		MainListAct act = startList();
		shadowOf(act).clearNextStartedActivities();
		// The player must receive the format-6 media URL of the third row's video.
		act.getListView().performItemClick(null, 2, 2);
		Intent low = shadowOf(act).getNextStartedActivity();
		assertEquals(FBC002Act.class.getName(), low.getComponent().getClassName());
		FBC002Act player = start(FBC002Act.class, low);
		assertTrue(((TextView) player.findViewById(R.id.lbl_fm002)).getText().toString().startsWith(row(act, 2).getTitle()));
		VideoView video = (VideoView) player.findViewById(R.id.vdo_fm002);
		assertEquals("http://gdata.youtube.com/media/vid03/6.3gp", shadowOf(video).getVideoURIString());
	}
}
