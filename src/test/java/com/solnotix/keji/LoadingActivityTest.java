/*
 * Tests the loading screen in both outcomes: with the server started it finishes and starts the
 * main screen, which then shows five site titles; without a server it shows the network message
 * and still starts the next screen. Each test waits until the activity finishes before reading
 * what it started.
 */
package com.solnotix.keji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.KejiTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoadingActivityTest extends KejiTestCase {

	@Test
	public void startOpensMainScreenWithTheServersSites() throws Exception {
		startServer();
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		waitUntil(() -> loading.isFinishing());
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		LinearLayout titles = (LinearLayout) main.findViewById(R.id.title_layout);
		assertEquals(5, titles.getChildCount());
		assertEquals("新闻", ((TextView) titles.getChildAt(0).findViewById(R.id.title_text)).getText());
	}

	@Test
	public void failedFetchShowsItsMessageAndStillOpensMainScreen() throws Exception {
		// No startServer here, so the fetch fails and the toast carries the message GetSiteTest
		// expects with code 2.
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		waitUntil(() -> loading.isFinishing());
		assertEquals("请检查网络是否连接？", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(loading).getNextStartedActivity() != null);
	}
}
