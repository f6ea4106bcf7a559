/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: events and page visits are not
 * sent anywhere, and the online parameters are the system properties "umeng.<name>" ("" unset).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String name) {
		return System.getProperty("umeng." + name, "");
	}
}
