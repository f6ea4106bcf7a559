/*
 * Thin wrappers over a Context's resources and package manager. The two package lookups log a
 * NameNotFoundException and return an empty string instead of throwing.
 */
package com.solnotix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ResUtils {
	private static final String tag = "ResUtils";

	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static int getColor(Context context, int id) {
		return context.getResources().getColor(id);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The installed versionName, or "" when the package can't be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(tag, e.toString());
			return "";
		}
	}

	/**
	 * The manifest's UMENG_CHANNEL meta-data, or "" when it has none.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The bundle and the key may each be missing, and either case falls through to the
			// empty string. A value that is not a string, such as a number, is turned into text
			// through String.valueOf.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(tag, e.toString());
		}
		return "";
	}
}
