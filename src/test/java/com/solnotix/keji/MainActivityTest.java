/*
 * Tests the main screen's navigation: the title strip, the right drawer of per-sort grids, the
 * marking of the current site after a page finishes, and the full-screen button. Each test opens
 * the screen with openMain and reads the browser view through the static
 * BrowserActivity.mCurrentView, so the last screen built decides which view is checked. Expected
 * URLs, names and counts depend on the site data the test base provides.
 */
package com.solnotix.keji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.KejiTestCase;
import com.solnotix.browser.BrowserActivity;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends KejiTestCase {
	/**
	 * Text colour of a marked title; every other title's colour must differ from it.
	 */
	private static final int purple = 0xFF8E44AD;
	private MainActivity main;

	/**
	 * Passes only if the title at index marked has its underline visible and this colour, and
	 * every other title has the line gone and another colour.
	 */
	private void assertTitleMarked(int marked) {
		ViewGroup titles = (ViewGroup) main.findViewById(R.id.title_layout);
		for (int i = 0; i < titles.getChildCount(); i++) {
			View item = titles.getChildAt(i);
			assertEquals(i == marked ? View.VISIBLE : View.GONE,
					item.findViewById(R.id.title_select_line).getVisibility());
			assertEquals(i == marked, purple == ((TextView) item.findViewById(R.id.title_text)).getCurrentTextColor());
		}
	}

	/** Lets animations end, as a user waits before the next tap. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Drawer children are one grid per sort in order, and each grid's children are its sites, so
	 * (1, 1) is the second site of the second sort.
	 */
	private View drawerCell(int sort, int site) {
		ViewGroup drawer = (ViewGroup) main.findViewById(R.id.right_drawer_layout);
		return ((ViewGroup) drawer.getChildAt(sort)).getChildAt(site);
	}

	@Test
	public void titleClickOpensItsSiteAndMarksOnlyIt() throws Exception {
		main = openMain();
		// Opening loads the first site; clicking title 3 loads the fourth site's URL and moves the
		// mark to it.
		assertEquals("http://news.example.com", shadowOf(BrowserActivity.mCurrentView).getLastLoadedUrl());
		((ViewGroup) main.findViewById(R.id.title_layout)).getChildAt(3).performClick();
		assertEquals("http://digital.example.org", shadowOf(BrowserActivity.mCurrentView).getLastLoadedUrl());
		assertTitleMarked(3);
	}

	@Test
	public void drawerHasAGridPerSortAndACellOpensItsSite() throws Exception {
		main = openMain();
		ViewGroup drawer = (ViewGroup) main.findViewById(R.id.right_drawer_layout);
		assertEquals(2, drawer.getChildCount());
		assertEquals(2, ((ViewGroup) drawer.getChildAt(1)).getChildCount());
		assertEquals("手机", ((TextView) drawerCell(1, 1).findViewById(R.id.title_text)).getText());

		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View right = main.findViewById(R.id.right_drawer_scroll);
		// false opens without animation, so the drawer counts as open at once.
		layout.openDrawer(right, false);
		drawerCell(1, 1).performClick();
		// The cell click closes the drawer with an animation; idling, forcing computeScroll and
		// idling again lets it reach its end before isDrawerOpen is read.
		settle();
		layout.computeScroll();
		settle();
		assertFalse(layout.isDrawerOpen(right));
		assertEquals("http://mobile.example.org", shadowOf(BrowserActivity.mCurrentView).getLastLoadedUrl());
		assertTrue(drawerCell(1, 1).isSelected());
	}

	@Test
	public void finishedPageMarksItsSitesTitleAndDrawerCell() throws Exception {
		main = openMain();
		// Calls onPageFinished directly, as the WebView would; this URL must mark title 2 and cell
		// (0, 2), the same site's entries in strip and drawer, and fill the search box.
		shadowOf(BrowserActivity.mCurrentView).getWebViewClient()
				.onPageFinished(BrowserActivity.mCurrentView, "http://finance.example.com/");
		assertTitleMarked(2);
		assertEquals("http://finance.example.com/", ((TextView) main.findViewById(R.id.search)).getText().toString());
		assertTrue(drawerCell(0, 2).isSelected());
		assertEquals(Color.WHITE, ((TextView) drawerCell(0, 2).findViewById(R.id.title_text)).getCurrentTextColor());
		assertFalse(drawerCell(0, 0).isSelected());
	}

	@Test
	public void fullScreenButtonHidesAndShowsTheActionBar() throws Exception {
		main = openMain();
		ImageView button = (ImageView) main.findViewById(R.id.fullscreen_bt);
		// getCreatedFromResId tells which drawable the button shows: ic_fullscreen while the
		// action bar shows, ic_fullscreen_no while it is hidden.
		assertEquals(R.drawable.ic_fullscreen, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		settle();
		assertFalse(main.getActionBar().isShowing());
		assertEquals(R.drawable.ic_fullscreen_no, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		settle();
		assertTrue(main.getActionBar().isShowing());
		assertEquals(R.drawable.ic_fullscreen, shadowOf(button.getDrawable()).getCreatedFromResId());
	}
}
