/*
 * Helps open an app's page in a market app. getIntent builds a market details intent, canToMarket
 * pins that intent to an installed market, and isInstall checks a package by asking the package
 * manager. In canToMarket the order of the markets list, not the resolver's order, decides the
 * winner, and the intent is changed in place.
 */
package com.solnotix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solnotix.data.MarketBean;

import java.util.List;

public class MarketUtils {

	public static boolean isInstall(Context context, String packageName) {
		// Null or empty names return false without a package lookup.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * An intent to the market page of the package.
	 */
	public static Intent getIntent(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NEW_TASK lets a non-activity context start the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * True when an installed app among the markets' packages handles the intent; the intent is
	 * then bound to that app.
	 */
	public static boolean canToMarket(Context context, Intent intent, List<MarketBean> markets) {
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		for (MarketBean market : markets) {
			for (ResolveInfo info : infos) {
				if (info.activityInfo.packageName.equals(market.getPackageName())) {
					intent.setPackage(market.getPackageName());
					return true;
				}
			}
		}
		return false;
	}
}
