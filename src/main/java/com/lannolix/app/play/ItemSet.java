/*
 * One row of the menu or settings list: its text, plus a flag for a heading row.
 */
package com.lannolix.app.play;

/**
 * A row of the slide menu or the settings list. A title row is shown as a title and can't be
 * selected.
 */
public class ItemSet {
	/**
	 * Package-private, and the adapters read it directly because it has no getter.
	 */
	String text = "";
	private boolean m_TYP_TITLE = false;

	public void setText(String src) {
		this.text = src;
	}
	public boolean getTYP_TITLE() {
		return m_TYP_TITLE;
	}
	public void setTYP_TITLE(boolean src) {
		this.m_TYP_TITLE = src;
	}
}
