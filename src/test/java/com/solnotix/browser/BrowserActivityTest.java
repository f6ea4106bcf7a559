/*
 * Drives the browser inside MainActivity, which Robolectric builds after the site fetch. The page
 * is reached through the static BrowserActivity.mCurrentView and its shadow. The tests cover
 * history suggestions and their wipe, config-driven scripts and filtering, the download folder,
 * and the address bar and menu.
 */
package com.solnotix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MultiAutoCompleteTextView;

import com.solnotix.Application;
import com.solnotix.KejiTestCase;
import com.solnotix.data.ConfigBean;
import com.solnotix.keji.MainActivity;
import com.solnotix.keji.R;
import com.solnotix.keji.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class BrowserActivityTest extends KejiTestCase {

	@Test
	public void visitedPagesAreSuggestedUntilMainScreenClosesAndWipesThem() throws Exception {
		fetchSites();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		WebView page = BrowserActivity.mCurrentView;
		// Calling onPageFinished directly acts as a finished load and records the URL.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://news.example.com/a");
		DatabaseHandler history = new DatabaseHandler(Application.instance);
		assertEquals(Arrays.asList("http://news.example.com/a"), history.getHistoryUrls());

		controller.pause().stop().destroy();
		// Destroying MainActivity empties the history table.
		assertTrue(history.getHistoryUrls().isEmpty());
		history.visitHistorySite("http://old.example.com", "old");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MultiAutoCompleteTextView search = (MultiAutoCompleteTextView) controller.get().findViewById(R.id.search);
		// The adapter is built in onCreate, so a row stored while no screen was running is
		// suggested.
		assertEquals("http://old.example.com", search.getAdapter().getItem(0));
		history.deleteAllHistory();
		// deleteAllHistory raises the clear flag. Pausing and then resuming reaches onResume,
		// which rebuilds the adapter from the empty table.
		controller.pause().resume();
		assertEquals(0, search.getAdapter().getCount());
	}

	@Test
	public void configDecidesFilteringAndPageScripts() throws Exception {
		openMain();
		WebView page = BrowserActivity.mCurrentView;
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A new ConfigBean has neither flag set to yes, so nothing is evaluated and nothing is
		// blocked.
		Application.instance.bank.setConfig(new ConfigBean());
		client.onPageFinished(page, "http://news.example.com/");
		assertNull(shadowOf(page).getLastEvaluatedJavascript());
		assertNull(client.shouldInterceptRequest(page, "http://ads.example.com/x.js"));

		ConfigBean config = new ConfigBean();
		config.setIsJs(ConfigBean.ValueColumn.yes);
		config.setIsAdFilter(ConfigBean.ValueColumn.yes);
		Application.instance.bank.setConfig(config);
		client.onPageFinished(page, "http://news.example.com/");
		// The common script followed by the scripts for this URL, taken from the fetched rules.
		assertEquals("document.body.style.margin='0';document.title='新闻';",
				shadowOf(page).getLastEvaluatedJavascript());
		WebResourceResponse blocked = client.shouldInterceptRequest(page, "http://ads.example.com/x.js");
		// The blocked body reads end of stream at once.
		assertEquals(-1, blocked.getData().read());
		// No fetched filter matches this URL, so it loads normally.
		assertNull(client.shouldInterceptRequest(page, "http://news.example.com/x.js"));
	}

	@Test
	public void downloadsGoToTheStoredFolder() throws Exception {
		MainActivity main = openMain();
		// commit writes synchronously, so onDownloadStart already reads MyApks.
		main.getSharedPreferences("settings", 0).edit().putString("download", "MyApks").commit();
		shadowOf(BrowserActivity.mCurrentView).getDownloadListener().onDownloadStart(
				"http://127.0.0.1/weather.apk", "agent", null, "application/vnd.android.package-archive", 10);
		DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals(Constants.EXTERNAL_STORAGE + "/MyApks/weather.apk",
				shadowOf(request).getDestination().getPath());
	}

	@Test
	public void addressBarLoadsWhatIsTypedAndMenuOpensSettings() throws Exception {
		MainActivity main = openMain();
		MultiAutoCompleteTextView search = (MultiAutoCompleteTextView) main.findViewById(R.id.search);
		search.setText("example.org/page");
		// Both events are needed: only ACTION_UP loads, while ACTION_DOWN is just consumed.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://example.org/page", shadowOf(BrowserActivity.mCurrentView).getLastLoadedUrl());

		shadowOf(main).clickMenuItem(R.id.action_settings);
		// The menu item starts SettingsActivity, which is read back as the next started intent.
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
