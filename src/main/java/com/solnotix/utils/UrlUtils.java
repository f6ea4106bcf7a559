package com.solnotix.utils;

public class UrlUtils {

	/**
	 * The URL in the form the sites store it: without trailing slashes.
	 */
	public static String standard(String url) {
		String s = url.trim();
		while (s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}
