/*
 * Holds one video's fields. The feed parser fills them, and the adapters and player screens read
 * them. Text fields default to empty strings, so callers can display or join them without null
 * checks. The Bitmap defaults to null, and AdapterMovie draws a placeholder in its place.
 */
package com.lannolix.app.play;

import android.graphics.Bitmap;

/**
 * One video of a feed. The text fields start empty; the thumbnail stays null until loaded.
 */
public class ItemMovie {
	/**
	 * Filled from the entry's id; for related videos this is the full feed URL ending in the video
	 * id.
	 */
	private String m_ID = "";
	private String m_Title = "";
	private String m_PubDate = "";
	private String m_Author = "";
	/**
	 * The media content address that FBC002Act plays.
	 */
	private String m_Url_img_mv = "";
	/**
	 * The thumbnail address. com_get_image uses it as the cache key and fills m_Image_file from
	 * it.
	 */
	private String m_Url_img_t = "";
	private String m_Url_img_relate = "";
	/**
	 * Left null until a thumbnail has been fetched or read from the cache.
	 */
	private Bitmap m_Image_file;

	public String getId() {
		return m_ID;
	}
	public void setId(String src) {
		this.m_ID = src;
	}
	public String getTitle() {
		return m_Title;
	}
	public void setTitle(String src) {
		this.m_Title = src;
	}
	public String getPubDate() {
		return m_PubDate;
	}
	public void setPubDate(String src) {
		this.m_PubDate = src;
	}
	public String getAuthor() {
		return m_Author;
	}
	public void setAuthor(String src) {
		this.m_Author = src;
	}
	public String getUrl_img_mv() {
		return m_Url_img_mv;
	}
	public void setUrl_img_mv(String src) {
		this.m_Url_img_mv = src;
	}
	public String getUrl_img_t() {
		return m_Url_img_t;
	}
	public void setUrl_img_t(String src) {
		this.m_Url_img_t = src;
	}
	public String getUrl_img_relate() {
		return m_Url_img_relate;
	}
	public void setUrl_img_relate(String src) {
		this.m_Url_img_relate = src;
	}
	public Bitmap getImage_file() {
		return m_Image_file;
	}
	public void setImage_file(Bitmap src) {
		this.m_Image_file = src;
	}
}
