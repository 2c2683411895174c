/*
 * Tests ComFunc2's feed parsing and thumbnail cache on hand-written JSON. ENTRY is one complete
 * video entry, and feed wraps entries with a total count. Tests build an incomplete copy by
 * removing one field with replace. The cache test first fetches through the local feed server from
 * FeedTestBase, then cuts it off so the second load must come from the cached file.
 */
package com.lannolix.app.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.lannolix.app.play.db.ImageCacheDB;
import com.lannolix.fw.ComFunc2;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComFunc2Test extends FeedTestBase {
	/**
	 * Written with single quotes, which the parser accepts. Two content URLs and two thumbnails
	 * let the tests check which one is picked: M6 and T120.
	 */
	private static final String ENTRY = "{'id':{'$t':'V'},'title':{'$t':'T'},'published':{'$t':'D'},"
			+ "'link':[{'rel':'alternate','href':'W'},{'rel':'http://gdata.youtube.com/schemas/2007#video.related','href':'R'}],"
			+ "'author':[{'name':{'$t':'A'}}],'media$group':{'media$content':[{'url':'M6','yt$format':6},{'url':'M1','yt$format':1}],"
			+ "'media$thumbnail':[{'url':'T120','width':'120'},{'url':'T480','width':'480'}]}}";
	private ComFunc2 m_Func2 = new ComFunc2();

	/**
	 * total becomes openSearch$totalResults, the count the page total is computed from.
	 */
	private static String feed(int total, String entries) {
		return "{'feed':{'openSearch$totalResults':{'$t':" + total + "},'entry':[" + entries + "]}}";
	}

	@Test
	public void get_gdata_readsEntries_skipsIncompleteOnes_countsPagesOnPageOne() throws Exception {
		// The second entry lacks a title and is dropped. 45 results at 20 a page round up to 3
		// pages.
		ArrayList<ItemMovie> lst = m_Func2.get_gdata(feed(45, ENTRY + "," + ENTRY.replace("'title':{'$t':'T'},", "")), 1);
		assertEquals(1, lst.size());
		ItemMovie item = lst.get(0);
		assertEquals("V T D A", item.getId() + " " + item.getTitle() + " " + item.getPubDate() + " " + item.getAuthor());
		assertEquals("M6 T120 R", item.getUrl_img_mv() + " " + item.getUrl_img_t() + " " + item.getUrl_img_relate());
		assertEquals(3, ComFunc2.getTotalPage());
		// Parsing page 2 leaves the page count alone, so 200 results do not change it from 3.
		m_Func2.get_gdata(feed(200, ENTRY), 2);
		assertEquals(3, ComFunc2.getTotalPage());
	}

	@Test
	public void com_getTotal_roundsUp() throws Exception {
		// 40 results at 20 a page is exactly 2 pages, while 41 needs a third.
		assertEquals(2, m_Func2.com_getTotal(40));
		assertEquals(3, m_Func2.com_getTotal(41));
	}

	@Test
	public void parse_plist_skipsEntryWithoutPlaylistId() throws Exception {
		String pl = "{'id':{'$t':'I'},'yt$playlistId':{'$t':'P1'},'title':{'$t':'First'}}";
		// The copy without yt$playlistId is skipped, so only P1 remains.
		ArrayList<ItemPlayList> lst = m_Func2.parse_plist(feed(2, pl + "," + pl.replace("'yt$playlistId':{'$t':'P1'},", "")));
		assertEquals(1, lst.size());
		assertEquals("P1 First", lst.get(0).getId() + " " + lst.get(0).getTitle());
	}

	@Test
	public void imageCache_storesRowAndFile_reusesThem_deleteDbClears() throws Exception {
		Activity ac = Robolectric.buildActivity(Activity.class).create().get();
		String base = ac.getFilesDir() + "/";
		String url = "http://gdata.youtube.com/thumbs/vid01/default.png";
		ItemMovie item = new ItemMovie();
		item.setUrl_img_t(url);
		ArrayList<ItemMovie> lst = new ArrayList<ItemMovie>();
		lst.add(item);
		// First load: no cache row exists, so the thumbnail is fetched and stored under a new
		// row's id.
		m_Func2.com_get_image(lst, ac, base);
		assertNotNull(item.getImage_file());
		ImageCacheDB db = ImageCacheDB.getInstance(ac);
		Cursor c = db.existsFile(url);
		assertTrue(c.moveToFirst());
		// The file is named by the row's _id, column 0 of the full-row query.
		File file = new File(base + c.getLong(0));
		assertTrue(file.exists());

		// The feed is out of reach now: the thumbnail can only come from the cache.
		System.setProperty("http.proxyPort", "1");
		// Cleared so that a non-null image afterwards can only come from reading the cache.
		item.setImage_file(null);
		m_Func2.com_get_image(lst, ac, base);
		assertNotNull(item.getImage_file());
		// Still one row, because a cache hit adds none.
		assertEquals(1, db.existsFile(url).getCount());

		// com_deleteDb clears both the rows and their files.
		m_Func2.com_deleteDb(ac);
		assertFalse(db.existsFile(url).moveToFirst());
		assertFalse(file.exists());
	}
}
