/*
 * Base for the Robolectric tests: a local news server is started before each test, the app's HTTP
 * is routed through it as the JVM proxy, and it is stopped after. Tests move through the app with
 * helpers that build each activity from the intent the previous screen started (splash, launch,
 * started, open). await steps the main looper's clock while background requests finish. Further
 * helpers seed a saved login, walk the login gate, simulate drags, write an image to a uri, and
 * cut the network so only the request cache can answer.
 */
package com.vr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.EditText;

import com.calridex.lib.store.bean.RequestCacheTable;
import com.calridex.lib.store.dao.RequestCacheManager;

import com.vr2.account.AssistActivity;
import com.vr2.account.UserIndexActivity;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.LoadingActivity;
import com.vr2.activity.MainActivity;

import com.vr2.backend.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test against the backend stand-in on 127.0.0.1, reached through the JVM's proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

	/**
	 * The current test's server, set anew in every startServer; tests stop it or repoint the proxy
	 * to provoke network failures.
	 */
	protected NewsServer server;

	@Before
	public void startServer() throws Exception {
		server = NewsServer.start(0).useAsProxy();
		// the account kept in memory would outlive the test
		AccountManager.getInstance().setAccountToken(null);
	}

	/** A user who logged in before: the account the app saved (a seeded user). */
	protected static void loggedIn(int mid) {
		// The token is saved the way a login would save it. Only mids 1 and 2 get matching names;
		// any other mid is given user 2's name and sex.
		AccountToken token = new AccountToken();
		token.setMid(mid);
		token.setUname(mid == 1 ? "小V" : "小R");
		token.setSex(mid == 1 ? "男" : "女");
		AccountPreference.saveLatestAccountToken(RuntimeEnvironment.getApplication(), token);
	}

	/** Logs in through the gate the activity opened: AssistActivity, then the login tab. */
	protected static void logInThroughGate(Activity from, String username, String pwd) {
		// The gated action started AssistActivity; started waits for that intent, and the assist
		// screen in turn starts the login screen.
		Activity assist = open(AssistActivity.class, started(from));
		Intent forLogin = started(assist);
		UserIndexActivity index = open(UserIndexActivity.class, forLogin);
		((EditText) index.findViewById(R.id.user_name)).setText(username);
		((EditText) index.findViewById(R.id.user_password)).setText(pwd);
		index.findViewById(R.id.action_dologin).performClick();
		// The login request runs in the background, and the login screen finishes itself when it
		// succeeds.
		await(index::isFinishing);
		// The two screens were built separately, so the login screen's result code and data are
		// handed to the assist screen by hand. Idling then lets it pass them on to the activity
		// that asked.
		shadowOf(assist).receiveResult(forLogin, shadowOf(index).getResultCode(), shadowOf(index).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopServer() {
		// JUnit runs this after every test, failed ones included.
		server.stop();
	}

	/**
	 * Runs the main looper, its clock going on 50 ms a turn, until the condition holds, while
	 * background requests go on.
	 */
	public static void await(BooleanSupplier condition) {
		await(condition, Duration.ofMillis(50));
	}

	/** The same, the clock going on by the given step a turn (zero: it stands still). */
	public static void await(BooleanSupplier condition, Duration step) {
		// A 15 s limit on wall-clock time, because background threads run on real time while the
		// looper's clock only moves by step.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The 10 ms sleep gives background threads real time to work between turns.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// idleFor moves the looper's clock on by step and runs everything that falls due, so
			// delayed posts fire. With the default 50 ms, a task posted 200 ms ahead runs on the
			// fourth turn; with a zero step, only tasks already due run.
			shadowOf(Looper.getMainLooper()).idleFor(step);
		}
	}

	/** Waits until a reply is in the request cache (its table row and its file), then stops the server. */
	protected void awaitCachedAndStopServer() {
		Application app = RuntimeEnvironment.getApplication();
		await(() -> {
			// Queries every row of the request cache table; the cursor is closed on each poll.
			Cursor c = RequestCacheManager.getInstance().query(app, RequestCacheTable.class, null, null, null, null);
			try {
				// The source_type column holds the path of the cached reply's file, and a row
				// counts only once that file has content.
				return c.moveToFirst() && new File(c.getString(c.getColumnIndex("source_type"))).length() > 0;
			} finally {
				c.close();
			}
		});
		// With the server stopped but the proxy still pointing at its port, every connection
		// fails, so later screens can only be served from the cache.
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** The app's start, then the first article of the home list. */
	protected ArticleDetailActivity openFirstArticle() {
		MainActivity main = launch();
		// The home list counts as ready at exactly 20 rows, page one.
		ListView list = HomeTest.loadedList(main, 20);
		HomeTest.row(list, 0).performClick();
		ArticleDetailActivity detail = open(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity());
		// The comment bar becoming shown marks the detail as filled in by its request.
		await(() -> detail.findViewById(R.id.detail_comment_layout).isShown());
		return detail;
	}

	/** Writes what the gallery or the cropper would, an image, to the file of the uri. */
	public static void writeImage(Uri uri) throws Exception {
		// The image comes from the test resources beside NewsServer; try-with-resources closes
		// both streams even if the copy fails.
		try (InputStream in = NewsServer.class.getResourceAsStream("/backend/images/pic5.png");
				FileOutputStream out = new FileOutputStream(new File(uri.getPath()))) {
			in.transferTo(out);
		}
	}

	/** A finger drag on a view from one height to another, in ten moves. */
	public static void drag(View view, float fromY, float toY) {
		// All events share the down time t. Move times grow by 10 ms up to t + 100, and the up
		// event comes at t + 120.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// The steps are evenly spaced along y at a fixed x of 100: from 600 to 100, i = 1
			// gives 550 and i = 10 ends on 100.
			float y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		// Runs whatever the gesture posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The splash, from the app's launcher. */
	protected static Activity splash() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the manifest, so the splash starts as it would from
		// the home screen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
	}

	/** The app from its launcher: the splash, then the main screen it starts. */
	protected MainActivity launch() {
		// Unlike open, this does not check the class of the intent the splash started.
		return Robolectric.buildActivity(MainActivity.class, started(splash())).setup().get();
	}

	/** Waits for the activity the given one starts next. */
	protected static Intent started(Activity from) {
		// A one-element array lets the lambda keep the intent it polled, since lambdas capture
		// only effectively final locals. Each getNextStartedActivity call takes the next intent
		// off the shadow's queue, so the value must be kept, not read again.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity of the intent, as the system would. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Fails at once when the intent targets another activity than the one expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs what setup posted, such as the first requests and layout passes.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
