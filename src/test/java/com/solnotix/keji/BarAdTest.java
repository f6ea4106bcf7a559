/*
 * Tests the bar ad on the main screen: which ad view is put in it, whether it shows, and how
 * closing it hides it for a while. Online parameters are set as system properties before openMain,
 * so the screen built there sees them. They are cleared after each test so no test sees another's
 * choice. Time passes by idling Robolectric's main looper, which runs posts as they fall due.
 */
package com.solnotix.keji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.solnotix.KejiTestCase;

import cn.domob.android.ads.DomobAdView;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

public class BarAdTest extends KejiTestCase {
	private MainActivity main;

	@After
	public void clearOnlineParams() {
		System.clearProperty("umeng.barAd");
		System.clearProperty("umeng.keji_isShowAd");
	}

	private int bar() {
		return main.findViewById(R.id.barAd).getVisibility();
	}

	/**
	 * Moves the main looper's clock ahead by the given seconds, running every post that falls due
	 * in that span.
	 */
	private static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void baiduBarShowsAndComesBackLaterEachTimeItIsClosed() throws Exception {
		System.setProperty("umeng.barAd", "baidu");
		main = openMain();
		assertTrue(((ViewGroup) main.findViewById(R.id.barAd_show)).getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, bar());
		// The close button stays gone until full screen is turned on.
		assertEquals(View.GONE, main.findViewById(R.id.barAd_shut).getVisibility());

		main.findViewById(R.id.fullscreen_bt).performClick();
		View shut = main.findViewById(R.id.barAd_shut);
		assertEquals(View.VISIBLE, shut.getVisibility());
		// After the first close the bar is back within 60 seconds; after the second it is still
		// gone at 60 and back by 120, so each close hides it longer than the last.
		shut.performClick();
		assertEquals(View.GONE, bar());
		wait(60);
		assertEquals(View.VISIBLE, bar());
		shut.performClick();
		wait(60);
		assertEquals(View.GONE, bar());
		wait(60);
		assertEquals(View.VISIBLE, bar());
	}

	@Test
	public void domobBarShowsWhenChosen() throws Exception {
		System.setProperty("umeng.barAd", "domob");
		main = openMain();
		assertTrue(((ViewGroup) main.findViewById(R.id.barAd_show)).getChildAt(0) instanceof DomobAdView);
		assertEquals(View.VISIBLE, bar());
	}

	@Test
	public void channelSetToHideShowsNoBar() throws Exception {
		System.setProperty("umeng.barAd", "baidu");
		// "hide" overrides the chosen ad: no view is added and the bar is gone.
		System.setProperty("umeng.keji_isShowAd", "hide");
		main = openMain();
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.barAd_show)).getChildCount());
		assertEquals(View.GONE, bar());
	}
}
