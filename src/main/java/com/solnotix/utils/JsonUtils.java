/*
 * getInstance creates the holder on its first call and is synchronized, so concurrent first calls
 * still share one ObjectMapper.
 */
package com.solnotix.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the one Jackson mapper that JsonHelper shares.
 */
public class JsonUtils {
	private static JsonUtils instance = null;

	public final ObjectMapper mapper = new ObjectMapper();

	public static synchronized JsonUtils getInstance() {
		if (null == instance) {
			instance = new JsonUtils();
		}
		return instance;
	}
}
