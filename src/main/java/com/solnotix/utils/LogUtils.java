/*
 * Android priorities rise from VERBOSE to ASSERT, so raising Constants.log_level mutes the lower
 * levels. At Log.ERROR, i prints nothing while e still logs.
 */
package com.solnotix.utils;

import android.util.Log;

import com.solnotix.Constants;

/**
 * Logs through android.util.Log when the level reaches Constants.log_level.
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		if (Log.INFO >= Constants.log_level) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Log.ERROR >= Constants.log_level) {
			Log.e(tag, msg);
		}
	}
}
