/*
 * Tests GetAd end to end: the fetched ad and its markets land in the bank and the database, the
 * popup AdActivity is started while the show count lasts and the ad's app is not installed, and
 * the popup's answer decides what the main screen opens. fetchAd calls doBackground directly,
 * skipping the delay, then idles the main looper so posted work has run. Application.instance, the
 * DbProvider instance and BrowserActivity.mCurrentView persist between calls, so each step builds
 * on what the last one left.
 */
package com.solnotix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.Application;
import com.solnotix.Broadcast;
import com.solnotix.KejiTestCase;
import com.solnotix.browser.BrowserActivity;
import com.solnotix.data.AdBean;
import com.solnotix.db.DbProvider;
import com.solnotix.keji.AdActivity;
import com.solnotix.keji.MainActivity;
import com.solnotix.keji.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GetAdTest extends KejiTestCase {

	/** GetAd's request, as its thread makes it once the delay is over. */
	private void fetchAd() throws Exception {
		// Cleared first so broadcasts.get(0) is this fetch's broadcast.
		broadcasts.clear();
		new GetAd().doBackground();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String loaded() {
		return shadowOf(BrowserActivity.mCurrentView).getLastLoadedUrl();
	}

	@Test
	public void adAndMarketsReachBankAndDatabaseAndKeepTheShowCount() throws Exception {
		startServer();
		listen(Broadcast.action_getad_result);
		fetchAd();
		// Code 4 is success, the same code GetSiteTest sees.
		assertEquals(4, broadcasts.get(0).getIntExtra("code", 0));
		AdBean ad = Application.instance.bank.getAd();
		assertEquals("天气通", ad.getShowAppName());
		assertEquals("com.example.store", Application.instance.bank.getAdMarkets().get(1).getPackageName());
		assertEquals("weather", DbProvider.getInstance(Application.instance).findAd().getAdAppName());

		// A show count saved from the UI must survive a new fetch of the same ad, in bank and
		// database alike.
		ad.setCompletedShowCount(2);
		Application.instance.bank.setAdFromUi(ad);
		fetchAd();
		assertEquals(2, Application.instance.bank.getAd().getCompletedShowCount());
		assertEquals(2, DbProvider.getInstance(Application.instance).findAd().getCompletedShowCount());
	}

	@Test
	public void popupShowsTheAdAndCountsUntilShowCountOrInstall() throws Exception {
		MainActivity main = openMain();
		ShadowActivity shadow = shadowOf(main);
		// First fetch starts the popup and the count becomes 1; two more make 3, the ad's show
		// count in the data, after which a fourth fetch starts nothing.
		fetchAd();
		assertEquals(AdActivity.class.getName(),
				shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(1, DbProvider.getInstance(Application.instance).findAd().getCompletedShowCount());

		AdActivity ad = Robolectric.setupActivity(AdActivity.class);
		assertEquals("名称:天气通", ((TextView) ad.findViewById(R.id.ad_xp_appname)).getText().toString());
		assertEquals("大小:2.1M", ((TextView) ad.findViewById(R.id.ad_xp_size)).getText().toString());
		assertEquals("作者:Example Studio", ((TextView) ad.findViewById(R.id.ad_xp_dev)).getText().toString());
		assertEquals("每天的天气，一看就知道。", ((TextView) ad.findViewById(R.id.ad_xp_des0)).getText().toString());
		// The photo loads on another thread, so the test waits for the drawable.
		waitUntil(() -> ((ImageView) ad.findViewById(R.id.ad_xp_photo)).getDrawable() != null);

		fetchAd();
		fetchAd();
		assertEquals(3, Application.instance.bank.getAd().getCompletedShowCount());
		// Drains the two popups those fetches started, so the next read sees only the fourth
		// fetch's.
		shadow.getNextStartedActivityForResult();
		shadow.getNextStartedActivityForResult();
		fetchAd();
		assertNull(shadow.getNextStartedActivityForResult());

		AdBean stored = Application.instance.bank.getAd();
		// Resetting the count to 0 rules out the limit, so the installed com.example.weather alone
		// is what stops the popup.
		stored.setCompletedShowCount(0);
		Application.instance.bank.setAdFromUi(stored);
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.example.weather";
		shadowOf(main.getPackageManager()).installPackage(weather);
		fetchAd();
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void adScreenAnswerDecidesWhatOpens() throws Exception {
		MainActivity main = openMain();
		fetchAd();
		// Clears the popup's start so later getNextStartedActivity calls see only what
		// onActivityResult starts.
		shadowOf(main).clearNextStartedActivities();
		AdActivity ad = Robolectric.setupActivity(AdActivity.class);
		ad.findViewById(R.id.ad_xp_cancel).performClick();
		assertTrue(ad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
		// Cancel keeps the current page: the first site is still loaded.
		main.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals("http://news.example.com", loaded());

		ad = Robolectric.setupActivity(AdActivity.class);
		ad.findViewById(R.id.ad_xp_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
		// OK with the popup's result intent loads the apk link, where the data's "{server}" has
		// become this server's address and port.
		main.onActivityResult(1, Activity.RESULT_OK, shadowOf(ad).getResultIntent());
		assertEquals("http://127.0.0.1:" + PORT + "/weather.apk", loaded());

		// With a null intent, type_web opens the market's web page for the ad's package;
		// type_native does the same and starts nothing while no market app is installed.
		Application.instance.bank.getAd().setType(AdBean.TypeColumn.type_web);
		main.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("http://market.example.com/app/com.example.weather", loaded());

		Application.instance.bank.getAd().setType(AdBean.TypeColumn.type_native);
		main.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("http://market.example.com/app/com.example.weather", loaded());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Once a market app is installed, type_native opens it on the market details link instead.
		installMarket(main, "com.example.store", "com.example.weather");
		main.onActivityResult(1, Activity.RESULT_OK, null);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals("com.example.store", market.getPackage());
		assertEquals("market://details?id=com.example.weather", market.getDataString());
	}
}
