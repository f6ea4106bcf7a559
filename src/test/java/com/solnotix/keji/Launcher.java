/*
 * Runs the app's start path as a user would, with the server up, and prints the loading title, any
 * toast, the page opened, the title strip and each drawer sort's titles. It asserts nothing, so
 * its output is for reading rather than a pass or fail.
 */
package com.solnotix.keji;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solnotix.KejiTestCase;
import com.solnotix.browser.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: README's start command. It starts the server stand-in and the launcher activity,
 * as a user starts the app, and prints what the screens show.
 */
public class Launcher extends KejiTestCase {

	@Test
	public void start() throws Exception {
		startServer();
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		System.out.println("[" + loading.getTitle() + "] loading...");
		// Loading hands over by finishing itself; the intent it started is then used to build the
		// main screen, as the system would.
		waitUntil(() -> loading.isFinishing());
		// A toast is raised when the fetch fails, as LoadingActivityTest checks; with none,
		// nothing is printed.
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(loading).getNextStartedActivity()).setup().get();
		System.out.println("page: " + BrowserActivity.mCurrentView.getUrl());
		System.out.println("title strip: " + texts((ViewGroup) main.findViewById(R.id.title_layout)));
		ViewGroup drawer = (ViewGroup) main.findViewById(R.id.right_drawer_layout);
		for (int i = 0; i < drawer.getChildCount(); i++) {
			System.out.println("drawer sort " + (i + 1) + ": " + texts((ViewGroup) drawer.getChildAt(i)));
		}
	}

	/**
	 * Joins each child's title_text with " | ", so children a, b, c give "a | b | c"; a child
	 * without that id makes findViewById return null and the getText call throw.
	 */
	private static String texts(ViewGroup group) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			s.append(i == 0 ? "" : " | ")
					.append(((TextView) group.getChildAt(i).findViewById(R.id.title_text)).getText());
		}
		return s.toString();
	}
}
