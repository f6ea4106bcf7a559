/*
 * Stand-in for the Domob ads SDK's listener (see DomobAdView).
 */
package cn.domob.android.ads;

public interface DomobAdEventListener {
	void onDomobAdReturned(DomobAdView adView);
}
