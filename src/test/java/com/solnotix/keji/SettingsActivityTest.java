/*
 * Tests the settings screen reached from the browser menu: its shown values, choosing the download
 * folder, the version check and the contact entry that opens a market. The folder is kept in the
 * "settings" shared preferences under "download" as a name, and the screen shows
 * Constants.EXTERNAL_STORAGE joined to it with "/". The newest version comes from the
 * umeng.update.version system property, which is cleared after each test.
 */
package com.solnotix.keji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotix.Application;
import com.solnotix.KejiTestCase;
import com.solnotix.browser.BrowserActivity;
import com.solnotix.browser.Constants;
import com.solnotix.utils.MarketUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends KejiTestCase {
	private SettingsActivity settings;

	@After
	public void clearNewestVersion() {
		System.clearProperty("umeng.update.version");
	}

	/** Settings as the browser's menu opens it. */
	private SettingsActivity openSettings() throws Exception {
		// Robolectric only records the intent the menu click starts, so it is replayed into a new
		// SettingsActivity here.
		MainActivity main = openMain();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		return Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private String text(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void screenShowsFolderVersionAndAppName() throws Exception {
		settings = openSettings();
		// With no folder chosen yet, the shown folder is Download.
		assertEquals(Constants.EXTERNAL_STORAGE + "/Download", text(R.id.downloadText));
		assertEquals("1.0", text(R.id.versionCode));
		assertEquals("科技", text(R.id.contactText));
	}

	@Test
	public void downloadFolderIsChosenOrTyped() throws Exception {
		settings = openSettings();
		settings.findViewById(R.id.layoutDownload).performClick();
		// Item 1 opens a second dialog whose view holds an EditText at child 1; the name typed
		// there is stored when OK is pressed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(custom).getView()).getChildAt(1)).setText("MyApks");
		custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so anything the OK press posted has run before preferences are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MyApks", settings.getSharedPreferences("settings", 0).getString("download", null));
		assertEquals(Constants.EXTERNAL_STORAGE + "/MyApks", text(R.id.downloadText));

		// downPicker opens the typed-name dialog directly; an empty name is ignored and MyApks
		// stays stored.
		settings.downPicker();
		custom = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(custom).getView()).getChildAt(1)).setText("");
		custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MyApks", settings.getSharedPreferences("settings", 0).getString("download", null));

		settings.findViewById(R.id.layoutDownload).performClick();
		// Item 0 sets Download back at once, with no second dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Download", settings.getSharedPreferences("settings", 0).getString("download", null));
		assertEquals(Constants.EXTERNAL_STORAGE + "/Download", text(R.id.downloadText));
	}

	@Test
	public void versionCheckTellsOfNoUpdateOrShowsTheNewOne() throws Exception {
		settings = openSettings();
		// With the property unset, "" splits into one empty part read as 0, below the installed 1,
		// so the toast says no update; set to 1.2, the dialog shows that version.
		settings.findViewById(R.id.layoutVersion).performClick();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		System.setProperty("umeng.update.version", "1.2");
		settings.findViewById(R.id.layoutVersion).performClick();
		assertEquals("1.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void contactOpensAMarketAppOrTheMarketPage() throws Exception {
		settings = openSettings();
		// With a market app installed that answers the details link for this package, the click
		// targets that app.
		installMarket(settings, "com.example.store", "com.solnotix.keji");
		settings.findViewById(R.id.layoutContact).performClick();
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.example.store", market.getPackage());
		assertEquals("market://details?id=com.solnotix.keji", market.getDataString());

		// With no app left to answer, the click falls back to the market's web page in the browser
		// and finishes settings.
		shadowOf(settings.getPackageManager()).removeResolveInfosForIntent(
				MarketUtils.getIntent(settings, "com.solnotix.keji"), "com.example.store");
		settings.findViewById(R.id.layoutContact).performClick();
		assertEquals("http://market.example.com/app/com.solnotix.keji",
				shadowOf(BrowserActivity.mCurrentView).getLastLoadedUrl());
		assertTrue(settings.isFinishing());

		// A fresh settings screen with the bank's market list set to null: the click starts
		// nothing and the screen stays open.
		settings = Robolectric.setupActivity(SettingsActivity.class);
		Application.instance.bank.setMarkets(null);
		settings.findViewById(R.id.layoutContact).performClick();
		assertFalse(settings.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
