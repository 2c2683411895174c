/*
 * Holds one search key, which is empty by default.
 */
package com.lannolix.app.play;

public class ItemSearch {
	private CharSequence m_Key="";
	public CharSequence getKey() {
		return m_Key;
	}
	public void setKey(CharSequence m_Key) {
		this.m_Key = m_Key;
	}
	
	
}
