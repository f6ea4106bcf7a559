/*
 * Counts only null and zero length as empty; a string of spaces is not empty.
 */
package com.solnotix.utils;

public class TextUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
