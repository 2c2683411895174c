/*
 * A null-safe emptiness check in which a string of spaces counts as non-empty.
 */
package com.lannolix.fw;

public class StringUtil {
	/**
	 * True when the string is null or empty.
	 */
	public boolean Is_nullOrEmpty(String src) {
		return src == null || src.length() == 0;
	}
}
