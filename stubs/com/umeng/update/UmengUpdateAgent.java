/*
 * Stand-in for the Umeng update SDK, which no registry serves. The newest version is the system
 * property "umeng.update.version": when it is newer than the installed versionName the check
 * answers 0 with an UpdateResponse, otherwise 1 (no update). With auto popup on, a newer version
 * shows the update dialog by itself.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean auto) {
		autoPopup = auto;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		forceUpdate(context);
	}

	public static void forceUpdate(Context context) {
		String installed = "";
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String newest = System.getProperty("umeng.update.version", "");
		UpdateResponse response = isNewer(newest, installed) ? new UpdateResponse(newest) : null;
		boolean popup = autoPopup;
		if (listener != null) {
			listener.onUpdateReturned(response != null ? 0 : 1, response);
		}
		if (popup && response != null) {
			showUpdateDialog(context, response);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("New version")
				.setMessage(response.version).setPositiveButton("OK", null).show();
	}

	private static boolean isNewer(String newest, String installed) {
		String[] a = newest.split("\\.");
		String[] b = installed.split("\\.");
		for (int i = 0; i < a.length; i++) {
			int x = a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
