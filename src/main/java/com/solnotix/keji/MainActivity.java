/*
 * Runs the main browser screen: it builds a horizontal strip of site titles and a right drawer of
 * site grids grouped by sort, then opens the first site in a new tab. Title and drawer highlights
 * follow the loaded URL through updateUrl and onWindowFocusChanged, both ending in selectTitleItem
 * and selectRightDrawerGridItem. A bottom banner ad is chosen from online config parameters, and
 * its visibility is shared between the ad callbacks, the full-screen toggle and a close button
 * whose reopen delay doubles on each use. When the config enables ads, a receiver is registered
 * and GetAd is started; its broadcast result may launch AdActivity, whose result then sends the
 * user to a market app, a market page or a package download.
 */
package com.solnotix.keji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.solnotix.Application;
import com.solnotix.Broadcast;
import com.solnotix.Constants;
import com.solnotix.browser.BrowserActivity;
import com.solnotix.browser.DatabaseHandler;
import com.solnotix.data.AdBean;
import com.solnotix.data.ConfigBean;
import com.solnotix.data.MarketBean;
import com.solnotix.data.SiteBean;
import com.solnotix.data.SortBean;
import com.solnotix.task.GetAd;
import com.solnotix.utils.MarketUtils;
import com.solnotix.utils.ResUtils;
import com.solnotix.utils.UrlUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BrowserActivity {
	/**
	 * Holds the activity itself so that the adapter and listeners can reach it.
	 */
	private MainActivity mContext;

	/**
	 * Filled once in onCreate; index i here matches child i of title_layout, because initUi stores
	 * i as each title's tag.
	 */
	private List<SiteBean> mSites;
	private List<SortBean> mSorts;

	// 底部广告
	private RelativeLayout barAd, barAd_show;
	private ImageView barAd_shut;
	/**
	 * While false and in full screen, showBarAd does nothing, so ad callbacks cannot bring back a
	 * banner the user closed.
	 */
	private boolean canShowBarAd = true;// 关闭广告后，延时之后再开启，每次延时加倍
	/**
	 * Reopen delay in milliseconds, doubled after each wait: the first close waits 60000, the
	 * second 120000, the third 240000.
	 */
	private int isShowBarAdTime = 60000;
	private View.OnClickListener shutAdClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Hide first, then block re-showing until the delayed task below clears the flag.
			hideBarAd();
			canShowBarAd = false;
			barAd.postDelayed(new Runnable() {
				@Override
				public void run() {
					canShowBarAd = true;
					// Doubling happens after the wait, so the delay for this close was already
					// fixed when it was posted.
					isShowBarAdTime = isShowBarAdTime * 2;
					// The banner comes back only if still in full screen; otherwise it waits for
					// an ad callback or fullscreenSwitch.
					if (isFullScreen) {
						showBarAd();
					}
				}
			}, isShowBarAdTime);
		}
	};

	// 全屏
	private boolean isFullScreen;
	/**
	 * Records whether the banner was visible on entering full screen, so leaving full screen
	 * restores it only in that case.
	 */
	private boolean lastBarAdShow = false;

	// up title layout
	private HorizontalScrollView title_scroll;
	private LinearLayout title_layout;

	// right drawer
	private ScrollView right_drawer_scroll;
	private LinearLayout right_drawer_layout;

	private ImageView fullscreen_bt;
	private View.OnClickListener onClickTitleItem = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the index set in initUi, so it selects the matching entry of mSites.
			int position = (Integer) view.getTag();
			selectTitleItem(position);
			openUrl(mSites.get(position).getUrl());
		}
	};

	private View.OnClickListener clickDrawerItem = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the site URL set in GridAdapter.getView.
			String url = (String) view.getTag();
			selectRightDrawerGridItem(url);
			openUrl(url);
			closeRightDrawer();
		}
	};

	private View.OnClickListener clickFullScreen = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleActionBar(view);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSites = Application.instance.bank.getSites();
		mSorts = Application.instance.bank.getSorts();
		// With either list null or empty it returns before any view is bound, no tab is opened and
		// no ad setup runs; onWindowFocusChanged and updateUrl guard against this state.
		if (mSorts == null || mSites == null || mSorts.size() == 0
				|| mSites.size() == 0) {
			return;
		}
		initUi();
		newTab(mSites.get(0).getUrl(), true);

		// Runs after initUi and newTab, because initBarAd looks up the banner views in the
		// inflated layout.
		extraInit();
	}

	private void extraInit() {
		MobclickAgent.updateOnlineConfig(this);
		initBarAd();
		UmengUpdateAgent.update(this);

		ConfigBean config = Application.instance.bank.getConfig();
		if (config != null) {
			if (config.getIsAd() == ConfigBean.ValueColumn.yes) {
				// The receiver is registered before GetAd starts, so a result broadcast sent after
				// start has somewhere to go.
				registerMyReceiver();
				GetAd getAd = new GetAd();
				getAd.start();
			}
		}
	}

	private void showBarAd() {
		// The empty branch is the suppressed case: full screen after the user closed the banner.
		// Otherwise the banner shows, and the close button is visible only in full screen.
		if (isFullScreen && !canShowBarAd) {
		} else {
			barAd.setVisibility(View.VISIBLE);
			if (isFullScreen) {
				barAd_shut.setVisibility(View.VISIBLE);
			} else {
				barAd_shut.setVisibility(View.GONE);
			}
		}
	}

	private void hideBarAd() {
		barAd.setVisibility(View.GONE);
		barAd_shut.setVisibility(View.GONE);
	}

	private void fullscreenSwitch(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		// Entering full screen reveals the close button on a visible banner; leaving calls
		// showBarAd, which hides that button again because isFullScreen is now false.
		if (isFullScreen) {
			if (barAd.isShown()) {
				barAd_shut.setVisibility(View.VISIBLE);
				lastBarAdShow = true;
			} else {
				lastBarAdShow = false;
			}
		} else {
			if (lastBarAdShow) {
				showBarAd();
			}
		}
	}

	private void initBarAd() {
		barAd = (RelativeLayout) findViewById(R.id.barAd);

		barAd_show = (RelativeLayout) findViewById(R.id.barAd_show);
		barAd_shut = (ImageView) findViewById(R.id.barAd_shut);
		barAd_shut.setOnClickListener(shutAdClick);

		// Clears any earlier ad view and starts hidden; the provider callbacks decide when the
		// banner appears.
		barAd_show.removeAllViews();
		hideBarAd();

		// 根据flavor的不同展示不同的底部广告
		String channel = ResUtils.getChannel(this);
		// An empty channel means no banner at all. Otherwise only the online value "hide" for
		// "<channel>_isShowAd" suppresses it, and the "barAd" parameter picks the provider:
		// "baidu" or "domob" add a view, while "admob" or any other value adds nothing.
		if (!TextUtils.isEmpty(channel)) {
			// 根据渠道判断当前渠道是否展示广告
			String isShowAd = MobclickAgent.getConfigParams(mContext, channel
					+ "_isShowAd");

			if (TextUtils.isEmpty(isShowAd) || !isShowAd.equals("hide")) {
				String barAdWho = MobclickAgent.getConfigParams(mContext,
						"barAd");
				if (barAdWho.equals("baidu")) {
					addBaiduBarAd();
				} else if (barAdWho.equals("admob")) {
					// admob 不展示广告
				} else if (barAdWho.equals("domob")) {
					addDomobBarAd();
				}
			}
		}
	}

	private void addBaiduBarAd() {
		// Credentials must be set before the AdView is built; Constants.ad_debug picks the debug
		// or release pair.
		if (Constants.ad_debug) {
			AdView.setAppSid(this, Constants.baidu_debug_appSid);
			AdView.setAppSec(this, Constants.baidu_debug_appSec);
		} else {
			AdView.setAppSid(this, Constants.baidu_release_appSid);
			AdView.setAppSec(this, Constants.baidu_release_appSec);
		}
		final AdView adView = new AdView(this);
		barAd_show.addView(adView);
		// Kept hidden until onAdReady or onAdShow reports content; onAdFailed hides it again.
		hideBarAd();
		adView.setListener(new AdViewListener() {
			public void onAdSwitch() {
			}

			public void onAdShow(JSONObject arg0) {
				showBarAd();
			}

			public void onAdReady(com.baidu.mobads.AdView arg0) {
				showBarAd();
			}

			public void onAdFailed(String arg0) {
				hideBarAd();
			}

			public void onAdClick(JSONObject arg0) {
			}

			public void onVideoStart() {
			}

			public void onVideoFinish() {
			}

			public void onVideoClickAd() {
			}

			public void onVideoClickClose() {
			}

			public void onVideoClickReplay() {
			}

			public void onVideoError() {
			}
		});
	}

	public void addDomobBarAd() {
		DomobAdView mAdview = new DomobAdView(this,
				Constants.domob_release_PUBLISHER_ID,
				Constants.domob_release_InlinePPID);
		barAd_show.addView(mAdview);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centers the Domob view horizontally inside barAd_show.
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mAdview.setLayoutParams(layout);

		hideBarAd();

		mAdview.setAdEventListener(new DomobAdEventListener() {
			public void onDomobAdReturned(DomobAdView arg0) {
				showBarAd();
			}

			public void onDomobAdOverlayPresented(DomobAdView arg0) {
			}

			public void onDomobAdOverlayDismissed(DomobAdView arg0) {
			}

			public void onDomobAdClicked(DomobAdView arg0) {
			}

			public Context onDomobAdRequiresCurrentContext() {
				return MainActivity.this;
			}

			public void onDomobAdFailed(DomobAdView arg0,
					DomobAdManager.ErrorCode arg1) {
				hideBarAd();
			}

			// The banner is also hidden when the ad sends the user out of the app.
			public void onDomobLeaveApplication(DomobAdView arg0) {
				hideBarAd();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records the session span.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Browsing history is deleted every time this activity is destroyed, so it never outlives
		// the instance.
		unRegisterMyReceiver();
		clearHostorys();
	}

	private void clearHostorys() {
		DatabaseHandler dhander = new DatabaseHandler(mContext);
		dhander.deleteAllHistory();
	}

	private void initUi() {
		// Up title layout
		title_scroll = (HorizontalScrollView) findViewById(R.id.title_scroll);
		title_layout = (LinearLayout) findViewById(R.id.title_layout);
		title_layout.removeAllViews();
		for (int i = 0; i < mSites.size(); i++) {
			SiteBean site = mSites.get(i);
			View titleItem = createTitleItem(site.getName());
			// The index tag is read back by onClickTitleItem.
			titleItem.setTag(i);
			titleItem.setOnClickListener(onClickTitleItem);
			title_layout.addView(titleItem);
		}

		// Right drawer
		right_drawer_scroll = (ScrollView) findViewById(R.id.right_drawer_scroll);
		right_drawer_layout = (LinearLayout) findViewById(R.id.right_drawer_layout);
		right_drawer_layout.removeAllViews();
		// One scroll item per sort; each holds a grid whose adapter loads that sort's sites.
		for (int i = 0; i < mSorts.size(); i++) {
			SortBean sort = mSorts.get(i);
			View view = createRightDrawerScrollItem(sort.getSortName());
			right_drawer_layout.addView(view);
		}

		fullscreen_bt = (ImageView) findViewById(R.id.fullscreen_bt);
		fullscreen_bt.setOnClickListener(clickFullScreen);
		// The icon mirrors the action bar state: ic_fullscreen while the bar shows,
		// ic_fullscreen_no while hidden, the same pairing handleActionBar uses.
		if (getActionBar().isShowing()) {
			fullscreen_bt.setImageResource(R.drawable.ic_fullscreen);
		} else {
			fullscreen_bt.setImageResource(R.drawable.ic_fullscreen_no);
		}
	}

	private View createTitleItem(String siteName) {
		View view = View.inflate(this, R.layout.title_item, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		titleText.setText(siteName);
		return view;
	}

	/**
	 * Exactly one title, the one at position, gets the underline and purple text; every other
	 * title is reset, and the strip scrolls toward the chosen one.
	 */
	private void selectTitleItem(int position) {
		for (int i = 0; i < title_layout.getChildCount(); i++) {
			View view = title_layout.getChildAt(i);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			View titleSelectLine = view.findViewById(R.id.title_select_line);
			if (i == position) {
				titleSelectLine.setVisibility(View.VISIBLE);
				titleText.setTextColor(ResUtils.getColor(this, R.color.purple));
				scrollTitleItem(i);
			} else {
				titleSelectLine.setVisibility(View.GONE);
				titleText.setTextColor(ResUtils.getColor(this,
						R.color.bright_black));
			}
		}
	}

	private void scrollTitleItem(int position) {
		// For positions past 2, the item two places earlier is moved to the left edge, so position
		// 5 scrolls to child 3's x; positions 0 to 2 scroll back to the start.
		if (position > 2) {
			View previous = title_layout.getChildAt(position - 2);
			title_scroll.smoothScrollTo((int) previous.getX(), 0);
		} else {
			title_scroll.smoothScrollTo(0, 0);
		}
	}

	private void openUrl(String url) {
		// Loads into the current tab held by BrowserActivity.
		mCurrentView.loadUrl(url);
	}

	// ========================================================
	// 调整顶部滑动条title宽度
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Widths are measured only after layout, so the underline width is set to its text width
		// when the window gains focus.
		if (hasFocus && title_layout != null) {
			for (int i = 0; i < title_layout.getChildCount(); i++) {
				View view = title_layout.getChildAt(i);
				TextView titleText = (TextView) view
						.findViewById(R.id.title_text);
				View titleSelectLine = view
						.findViewById(R.id.title_select_line);
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) titleSelectLine
						.getLayoutParams();
				int w = titleText.getWidth();
				p.width = w;
			}

			// 更新抽屉中选中的项
			if (mCurrentView != null) {
				// Re-syncs the drawer highlight with the page already loaded.
				selectRightDrawerGridItem(mCurrentView.getUrl());
			}
		}
	}

	// url更新的时候，更新一下title_layout
	@Override
	public void updateUrl(String url) {
		super.updateUrl(url);
		if (!TextUtils.isEmpty(url)) {
			if (mSites != null && mSites.size() != 0) {
				// A site matches when its URL is a substring of the normalized URL. Each match is
				// selected in turn, so with several matches the last index keeps the title
				// highlight.
				String s = UrlUtils.standard(url);
				for (int i = 0; i < mSites.size(); i++) {
					SiteBean site = mSites.get(i);
					String tempUrl = site.getUrl();
					if (s.contains(tempUrl)) {
						selectTitleItem(i);
						// Has an effect only when s equals a site URL exactly, because
						// selectRightDrawerGridItem returns early otherwise.
						selectRightDrawerGridItem(s);
					}
				}
			}
		}
	}

	// 抽屉menu
	private View createRightDrawerScrollItem(String sortName) {
		View view = View.inflate(this, R.layout.drawer_right_scroll_item, null);
		CustomGridView grid_layout = (CustomGridView) view
				.findViewById(R.id.grid_layout);

		// Each sort gets its own adapter, filled from the bank by sort name.
		GridAdapter adapter = new GridAdapter(sortName);
		grid_layout.setAdapter(adapter);
		return view;
	}

	public class GridAdapter extends BaseAdapter {
		List<SiteBean> subSites;

		public GridAdapter(String sortName) {
			subSites = Application.instance.bank.getSitesBySort(sortName);
		}

		@Override
		public int getCount() {
			return subSites.size();
		}

		@Override
		public Object getItem(int position) {
			return subSites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, and convertView is not reused; the URL tag and
			// click listener feed clickDrawerItem.
			View view = mContext.getLayoutInflater().inflate(
					R.layout.drawer_right_grid_item, parent, false);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			SiteBean site = subSites.get(position);
			titleText.setText(site.getName());
			view.setTag(site.getUrl());
			view.setOnClickListener(clickDrawerItem);
			return view;
		}
	}

	private void closeRightDrawer() {
		mDrawerLayout.closeDrawer(mDrawerRight);
	}

	// 滚动drawer
	public synchronized void selectRightDrawerGridItem(String url) {
		// Returns early unless the URL equals some site URL exactly, or the drawer was never
		// built.
		boolean have = false;
		for (int i = 0; i < mSites.size(); i++) {
			SiteBean tempSite = mSites.get(i);
			if (tempSite.getUrl().equals(url)) {
				have = true;
				break;
			}
		}
		if (!have) {
			return;
		}

		if (right_drawer_layout == null) {
			return;
		}

		// 先根据url查到它在那一组，然后scrollview进行滚动。
		for (int i = 0; i < right_drawer_layout.getChildCount(); i++) {
			View view = right_drawer_layout.getChildAt(i);
			CustomGridView grid_layout = (CustomGridView) view
					.findViewById(R.id.grid_layout);
			for (int j = 0; j < grid_layout.getChildCount(); j++) {
				View subView = grid_layout.getChildAt(j);
				TextView titleText = (TextView) subView
						.findViewById(R.id.title_text);
				LinearLayout title = (LinearLayout) subView
						.findViewById(R.id.title);
				String tempUrl = (String) subView.getTag();
				if (tempUrl.equals(url)) {
					title.setSelected(true);
					titleText.setTextColor(ResUtils.getColor(mContext,
							R.color.white));
					right_drawer_scroll.scrollTo(0, (int) view.getY());
				} else {
					title.setSelected(false);
					titleText.setTextColor(ResUtils.getColor(mContext,
							R.color.bright_black));
				}
			}
		}
	}

	public void handleActionBar(View view) {
		// Flips the action bar, swaps the icon and tells fullscreenSwitch the new state; hiding
		// the bar means full screen.
		if (mActionBar.isShowing()) {
			mActionBar.hide();
			fullscreen_bt.setImageResource(R.drawable.ic_fullscreen_no);
			fullscreenSwitch(true);
		} else {
			mActionBar.show();
			fullscreen_bt.setImageResource(R.drawable.ic_fullscreen);
			fullscreenSwitch(false);
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is in the filter, so other intents are ignored.
			if (intent.getAction().equals(Broadcast.action_getad_result)) {
				onGetAdResult(intent);
			}
		}
	}

	private MyReceiver receiver = null;

	private void registerMyReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Broadcast.action_getad_result);
		registerReceiver(receiver, filter);
	}

	private void unRegisterMyReceiver() {
		// The receiver stays null when the config has ads off, so nothing is unregistered then.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	// 获取广告之后的处理
	private int requestCode_showAd = 1;

	private void onGetAdResult(Intent intent) {
		// A missing extra defaults to 2; only code 4 goes on to show an ad.
		int code = intent.getIntExtra("code", 2);
		if (code == 4) {
			AdBean ad = Application.instance.bank.getAd();
			List<MarketBean> markets = Application.instance.bank
					.getAdMarkets();
			if (ad == null || markets == null || markets.size() == 0) {

			} else {
				// Shows only when the package is not installed and the count is under the cap.
				// With showCount 3 it shows at completed counts 0, 1 and 2, then stops; the count
				// is saved before AdActivity starts.
				if (!MarketUtils.isInstall(this, ad.getPackageName())
						&& ad.getCompletedShowCount() < ad.getShowCount()) {
					ad.setCompletedShowCount(ad.getCompletedShowCount() + 1);
					Application.instance.bank.setAdFromUi(ad);

					// 直接播放广告
					Intent adIntent = new Intent();
					adIntent.setClass(this, AdActivity.class);
					startActivityForResult(adIntent, requestCode_showAd);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			AdBean ad = Application.instance.bank.getAd();
			List<MarketBean> onlineMarkets = Application.instance.bank
					.getAdMarkets();
			// The native type first tries a market intent and falls back to the web type when
			// canToMarket rejects it against the online markets.
			int type = ad.getType();// 1-直接安装、2-应用市场、3-应用下载
			if (type == AdBean.TypeColumn.type_native) {
				// 判断是否可以打开应用市场
				Intent toIntent = MarketUtils
						.getIntent(this, ad.getPackageName());
				boolean canToMarket = MarketUtils.canToMarket(this, toIntent,
						onlineMarkets);
				if (canToMarket) {
					startActivity(toIntent);
					return;
				} else {
					type = AdBean.TypeColumn.type_web;
				}
			}

			// The first online market supplies both URLs: web loads its market page, download
			// loads its package URL, and any other type loads nothing.
			MarketBean market = onlineMarkets.get(0);
			if (type == AdBean.TypeColumn.type_web) {
				String url = market.getMarketUrl();
				mCurrentView.loadUrl(url);
			} else if (type == AdBean.TypeColumn.type_download) {
				String url = market.getPackageUrl();
				mCurrentView.loadUrl(url);
			}
		}
	}
}
