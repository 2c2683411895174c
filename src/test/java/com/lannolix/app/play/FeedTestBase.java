/*
 * Base for Robolectric tests that need feed data. Before each test it starts an HTTP server on a
 * free port with the JSON fixture and routes plain-HTTP requests through it as a proxy, so the
 * app's gdata.youtube.com URLs reach the fixture. AsyncTasks run on the calling thread. Helpers
 * start activities, tap buttons by label and drain the main looper, so results are visible as soon
 * as each helper returns.
 */
package com.lannolix.app.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.common.util.concurrent.MoreExecutors;
import com.lannolix.app.play.db.ImageCacheDB;
import com.lannolix.app.play.db.PlayDB;
import com.lannolix.fw.AppConst;
import com.sun.net.httpserver.HttpServer;

import gdata.GdataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Serves the gdata stand-in on a free port of 127.0.0.1, with the JVM's proxy settings pointing
 * the app's feed requests at it, and runs the app's AsyncTasks on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
	static final String USER = "lannotest";
	protected Application app;
	private HttpServer server;

	@Before
	public void startFeed() throws Exception {
		// Port 0 lets the system pick a free port, which is read back on the next lines.
		server = GdataServer.start(0, "stubs/gdata.json");
		// HttpURLConnection honours these properties for http URLs, which is how HttpUtil's
		// requests are redirected.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// With a direct executor, doInBackground runs immediately on the caller, and idle then
		// delivers onPostExecute.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		// The singletons outlive a test's application.
		PlayDB.instance = null;
		ImageCacheDB.instance = null;
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopFeed() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
		// Cleared so the proxy does not leak into the next test, including the port ComFunc2Test
		// changes.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void savePref(String key, String value) {
		// commit writes synchronously, so the value is in place before the activity reads it.
		Prefs.get(app).edit().putString(key, value).commit();
	}

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume and makes it visible.
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		// Drains posted work such as onPostExecute before returning.
		idle();
		return act;
	}

	/** The favourites list of the saved test user. */
	MainListAct startList() {
		// MainListAct reads this saved user name to load that user's favourites.
		savePref(AppConst.KEY_USR_NM, USER);
		return start(MainListAct.class, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the button that shows this text, as the layout wires it. */
	static void click(Activity act, String text) {
		// Throws NullPointerException if no button shows this text.
		findButton(act.getWindow().getDecorView(), text).performClick();
		idle();
	}

	private static View findButton(View v, String text) {
		// contentEquals compares against the button's CharSequence without converting it.
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return v;
		}
		// Depth-first, so the first matching button in child order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findButton(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
