/*
 * Base for the Robolectric tests. Before each test it resets static state that a fresh process
 * would not have. After each test it stops any HTTP server and joins Bank's worker threads, so no
 * write spills into the next test. Helpers run SiteServer or a fixed-answer server on the
 * keji.port port, record broadcasts and spin the main looper until a condition holds; together
 * they make up the launcher's fetch and the main screen's start.
 */
package com.solnotix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solnotix.db.DbProvider;
import com.solnotix.keji.MainActivity;
import com.solnotix.task.GetSite;
import com.solnotix.utils.MarketUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.SiteServer;

/**
 * Each test is a new start of the app: the singletons that keep the last start's context are
 * let go. The server stand-in runs on the port the build gives the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KejiTestCase {
	/**
	 * Integer.getInteger gives null when the property is unset, and the unboxing then stops the
	 * class from initializing.
	 */
	protected static final int PORT = Integer.getInteger("keji.port");
	protected final List<Intent> broadcasts = new ArrayList<Intent>();
	private HttpServer server;

	@Before
	public void newProcess() throws Exception {
		// Bank's threads may each have made a DbProvider, and each holds the helper once.
		Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
		count.setAccessible(true);
		// With the count forced to 1, the one releaseHelper call closes the helper, however many
		// acquisitions piled up.
		count.setInt(null, 1);
		OpenHelperManager.releaseHelper();
		Field instance = DbProvider.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The next DbProvider.getInstance then builds a new provider rather than reusing the
		// released one.
		instance.set(null, null);
		Field context = Broadcast.class.getDeclaredField("mContext");
		context.setAccessible(true);
		// Broadcast keeps its context in a static field. Resetting it sends its broadcasts through
		// the current application, where listen registers its receivers.
		context.set(null, Application.instance);
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// Bank stores on threads of its own: they end before the next start.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Bank's own thread classes are nested in Bank, so their names start with Bank's class
			// name.
			if (thread.getClass().getName().startsWith(Bank.class.getName())) {
				thread.join();
			}
		}
	}

	protected void startServer() throws Exception {
		server = SiteServer.start(PORT);
	}

	/** A server on the app's port that gives every request the same answer. */
	protected void serve(final int status, final String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// HttpServer reads -1 as no body and 0 as chunked, so an empty answer has to send -1.
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	protected void listen(String action) {
		Application.instance.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter(action));
	}

	/** Runs the main looper until the condition holds, as the phone would while threads work. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Waits ten seconds at most. Each turn runs the queued main-looper work, such as broadcast
		// delivery, then sleeps 20 ms so worker threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Fetches the sites from the server stand-in as the launcher does. */
	protected void fetchSites() throws Exception {
		startServer();
		listen(Broadcast.action_getsite_result);
		new GetSite().start();
		// Any result broadcast ends the wait, whether the fetch succeeded or failed.
		waitUntil(() -> !broadcasts.isEmpty());
	}

	/** Installs a market app, of the package market, that opens the market page of target. */
	protected static void installMarket(Context context, String market, String target) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = market;
		info.activityInfo.name = "Market";
		// The entry is keyed to exactly the intent that getIntent builds, so queryIntentActivities
		// for that intent returns this market.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				MarketUtils.getIntent(context, target), info);
	}

	/** The main screen, opened after the launcher's fetch. */
	protected MainActivity openMain() throws Exception {
		fetchSites();
		return Robolectric.setupActivity(MainActivity.class);
	}
}
