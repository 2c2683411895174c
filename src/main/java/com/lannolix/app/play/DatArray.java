/*
 * Static holders shared by activities within one process. A list screen stores the tapped item
 * with setItem, and the next screen reads it back with getItem.
 */
package com.lannolix.app.play;

import java.util.ArrayList;

/**
 * Hands data between screens: the loaded list, and the tapped item that FavoAct and FBC002Act
 * show.
 */
public class DatArray {
	private static ArrayList<ItemMovie> m_LIST = new ArrayList<ItemMovie>();
	/**
	 * Starts as an empty item, so a getItem before any setItem returns blank fields rather than
	 * null.
	 */
	private static ItemMovie m_ITEM = new ItemMovie();

	public static void init_dat(ArrayList<ItemMovie> src) {
		m_LIST = src;
	}
	public static ItemMovie getItem() {
		return m_ITEM;
	}
	public static void setItem(ItemMovie src) {
		m_ITEM = src;
	}
}
