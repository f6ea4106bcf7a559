/*
 * Hosts the in-app browser. onCreate puts an address bar in the action bar, and its Enter key
 * loads the typed text into the current page view; the bar's suggestions come from the history
 * table. newTab adds page views to the content frame, and only the one held in the static
 * mCurrentView is visible. BrowserClient copies each page's URL into the bar and records finished
 * pages. As the Bank's ConfigBean allows, it also runs scripts after a page loads and answers
 * filtered requests with an empty body, while downloads are queued with the system
 * DownloadManager.
 */
package com.solnotix.browser;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.MultiAutoCompleteTextView;

import com.solnotix.Application;
import com.solnotix.Bank;
import com.solnotix.data.ConfigBean;
import com.solnotix.keji.R;
import com.solnotix.keji.SettingsActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * The browser under the main screen: a drawer layout around the page views, an address bar in
 * the action bar, history and downloads.
 */
public class BrowserActivity extends Activity {
	/**
	 * Static, so it outlives any one activity instance. It stays null until newTab runs with show
	 * true, and until then Enter in the address bar loads nothing.
	 */
	public static WebView mCurrentView;

	protected DrawerLayout mDrawerLayout;
	protected View mDrawerRight;
	protected ActionBar mActionBar;

	private FrameLayout mBrowserFrame;
	private MultiAutoCompleteTextView mSearch;
	private DatabaseHandler mHistoryHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerRight = findViewById(R.id.right_drawer_scroll);
		mBrowserFrame = (FrameLayout) findViewById(R.id.content_frame);
		mHistoryHandler = new DatabaseHandler(this);

		mActionBar = getActionBar();
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setCustomView(R.layout.search);
		mSearch = (MultiAutoCompleteTextView) mActionBar.getCustomView().findViewById(R.id.search);
		mSearch.setTokenizer(new SpaceTokenizer());
		mSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Returning true consumes both the down and the up Enter events, so the field
				// never gets a newline; other keys keep their default handling.
				if (keyCode != KeyEvent.KEYCODE_ENTER) {
					return false;
				}
				String url = mSearch.getText().toString().trim();
				// Loading only on key up makes one press load once; blank text is ignored.
				if (event.getAction() == KeyEvent.ACTION_UP && url.length() > 0
						&& mCurrentView != null) {
					mCurrentView.loadUrl(url.contains("://") ? url : "http://" + url);
				}
				return true;
			}
		});
		updateSuggestions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// DatabaseHandler.deleteAllHistory sets this flag, and the adapter is then rebuilt from
		// the emptied table.
		if (SettingsController.getClearHistory()) {
			updateSuggestions();
		}
	}

	/**
	 * Suggestions are a snapshot, newest first; later visits show up only after this runs again.
	 */
	private void updateSuggestions() {
		mSearch.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, mHistoryHandler.getHistoryUrls()));
	}

	/**
	 * Makes a page view in the content frame; when show, it becomes the current one and loads url.
	 */
	public void newTab(String url, boolean show) {
		WebView view = new WebView(this);
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(new BrowserClient());
		view.setDownloadListener(new BrowserDownloadListener());
		mBrowserFrame.addView(view);
		if (show) {
			// The previous view is hidden but stays in the frame with its page still loaded.
			if (mCurrentView != null) {
				mCurrentView.setVisibility(View.GONE);
			}
			mCurrentView = view;
			view.loadUrl(url);
		} else {
			// A background view is added hidden, and url is not loaded.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the page's URL in the address bar.
	 */
	public void updateUrl(String url) {
		mSearch.setText(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class BrowserClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			updateUrl(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			updateUrl(url);
			// Every finished load is recorded; visitHistorySite keeps a single row per URL.
			mHistoryHandler.visitHistorySite(url, view.getTitle());
			Bank bank = Application.instance.bank;
			ConfigBean config = bank.getConfig();
			// Scripts run only when a config exists with isJs set to yes. The common script comes
			// first, and an empty combination skips evaluation.
			if (config != null && config.getIsJs() == ConfigBean.ValueColumn.yes) {
				String js = bank.getCommonJavascript() + bank.getJssByUrl(url);
				if (js.length() > 0) {
					view.evaluateJavascript(js, null);
				}
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			ConfigBean config = Application.instance.bank.getConfig();
			// A matched request gets an empty text/plain body in place of the network load;
			// returning null lets the WebView fetch normally.
			if (config != null && config.getIsAdFilter() == ConfigBean.ValueColumn.yes
					&& Application.instance.bank.isFilterUrl(url)) {
				return new WebResourceResponse("text/plain", "utf-8",
						new ByteArrayInputStream(new byte[0]));
			}
			return null;
		}
	}

	/**
	 * Saves a download into the folder that SettingsActivity stores under "download".
	 */
	private class BrowserDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			// The folder name defaults to the standard downloads directory and sits under
			// Constants.EXTERNAL_STORAGE. A stored MyApks and a file named weather.apk give that
			// root plus /MyApks/weather.apk.
			String folder = getSharedPreferences("settings", 0).getString("download",
					Environment.DIRECTORY_DOWNLOADS);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setMimeType(mimetype);
			request.setDestinationUri(Uri.fromFile(new File(Constants.EXTERNAL_STORAGE + "/" + folder,
					URLUtil.guessFileName(url, contentDisposition, mimetype))));
			request.setNotificationVisibility(
					DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
		}
	}
}
