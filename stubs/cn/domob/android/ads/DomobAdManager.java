/*
 * Stand-in for the Domob ads SDK's error codes (see DomobAdView).
 */
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
	}
}
