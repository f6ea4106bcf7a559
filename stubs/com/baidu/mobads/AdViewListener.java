/*
 * Stand-in for the Baidu ads SDK's listener (see AdView).
 */
package com.baidu.mobads;

public interface AdViewListener {
	void onAdReady(AdView adView);
}
