/*
 * Holds the external storage root as a path string, read once when the class loads.
 */
package com.solnotix.browser;

import android.os.Environment;

public class Constants {
	public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().toString();
}
