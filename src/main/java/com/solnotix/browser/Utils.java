/*
 * Converts dp to pixels for the screen density, rounding to the nearest pixel: 3 dp at density 1.5
 * gives 5.
 */
package com.solnotix.browser;

import android.content.Context;

public class Utils {

	public static int convertToDensityPixels(Context context, int densityPixels) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (densityPixels * scale + 0.5f);
	}
}
