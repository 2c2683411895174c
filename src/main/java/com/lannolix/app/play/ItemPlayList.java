/*
 * Plain holder for a playlist entry's ID and title; both start as empty strings.
 */
package com.lannolix.app.play;

public class ItemPlayList {
	private static  final String TAG="ItemPlayList";

	private String m_ID="";
	private String m_Title;

	public ItemPlayList( )
	{
		m_ID="";
		m_Title="";
	}
	public String getId() {
		return m_ID;
	}
	public void setId(String m_ID) {
		this.m_ID = m_ID;
	}
	public String getTitle() {
		return m_Title;
	}
	public void setTitle(String src) {
		this.m_Title = src;
	}
}
