/*
 * Compile-time constants read by the screens and tests. The instance FBC006Act creates only
 * reaches these same static values.
 */
package com.lannolix.fw;

/**
 * Constants shared by every screen: page size, codes, intent-extra and preference keys, and the
 * feed URLs.
 */
public class AppConst {
	// 1ページの件数
	public static final int NUM_FM001_PAGE_One = 20;
	// スライドメニューの時間(ms)
	public static final int NUM_SLIDE_DURATION_300 = 300;

	// OK_CODE: display mode normal, NG_CODE: low
	public static final String OK_CODE = "1";
	/**
	 * Stored as text, so comparisons must use equals against these strings.
	 */
	public static final String NG_CODE = "0";

	// MainListAct: favourites or search results
	public static final String STR_FM001_STAT_Normal = "normal";
	/**
	 * Tells MainListAct whether to load the favourites or a search.
	 */
	public static final String STR_FM001_STAT_SC = "sc";

	// intent extras
	public static final String STR_FM001_Position = "position";
	public static final String STR_FM002_ModeFavo = "mode_favo";
	/**
	 * FavoAct sends the related-feed URL under this key, and FBC006Act reads it.
	 */
	public static final String STR_FM006_UrlRelate = "url_relate";
	public static final String STR_MODE_SETTING = "mode_setting";

	// preferences
	public static final String KEY_USR_NM = "usr_nm";
	/**
	 * Preference key read through Prefs.get.
	 */
	public static final String KEY_DL_NORMAL = "dl_normal";

	/**
	 * A video id is appended, plus "/related" for its related feed, for example URL_VIDEO_BASE +
	 * "vid01/related" in FavoActTest.
	 */
	public static final String URL_VIDEO_BASE = "http://gdata.youtube.com/feeds/api/videos/";
	public static final String URL_USER = "http://gdata.youtube.com/feeds/api/users/";
}
