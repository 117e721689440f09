/*
 * Base of the app's Robolectric tests. Before each test it starts the StubServer in-process,
 * points the app's base URL at it and wraps AsyncTask execution to count running tasks. Helpers
 * launch activities and follow the Intents they start, and waitFor polls the main looper until a
 * condition holds or 15 seconds pass. After each test it waits until no request or app thread is
 * busy, detaches every launched window, stops the server and clears the app's static preference
 * holders, so no state passes to the next test.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the replacement server, started in-process for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** the seed user (stubs/server seed.json) */
	public static final String SEED_PHONE = "13800138000", SEED_PASSWORD = "abc12345";

	protected StubServer server;
	private static final List<Activity> launched = new ArrayList<Activity>();
	/**
	 * Tasks submitted and not yet finished, raised before the task is queued so a waiting task
	 * already counts.
	 */
	private static final AtomicInteger tasksRunning = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		SoftApplication.baseUrl = StubServer.start(0);
		// the Google hosts stay off this machine's tests: a test that needs them starts GeoServer (HomeTestCase.google)
		SoftApplication.googleApis = SoftApplication.googleMaps = "https://127.0.0.1:1/";
		server = StubServer.get();
		// the app's AsyncTasks (its requests) run as before, counted while they run
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			tasksRunning.incrementAndGet();
			// Runs tasks one at a time on the serial executor, in the order they were submitted.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					// The finally block keeps the count right even when a task throws.
					tasksRunning.decrementAndGet();
				}
			});
		});
	}

	@After
	public void stopServer() throws Exception {
		// no request outlives its test: wait for those in flight and handle their replies, then take the
		// screens' windows down: threads such as the SMS countdowns go on posting, and must not lay out
		// views of this test during the next one
		waitFor("the requests still running after the test", () -> {
			// Quiet is sampled before idling, because idling may handle replies that start new
			// tasks; the condition holds only if nothing was busy before the idle and nothing is
			// busy after it.
			boolean quiet = tasksRunning.get() == 0 && appThread() == null;
			shadowOf(Looper.getMainLooper()).idle();
			return quiet && tasksRunning.get() == 0 && appThread() == null;
		});
		for (Activity a : launched) {
			View decor = a.getWindow().getDecorView();
			// Only decor views still attached are removed.
			if (decor.isAttachedToWindow()) {
				a.getWindowManager().removeViewImmediate(decor);
			}
		}
		launched.clear();
		StubServer.stop();
		// the app keeps its preferences in statics, which outlive Robolectric's fresh application of the next test
		for (String f : new String[] { "sharedPrefHelper", "sharedPreferences" }) {
			// Each field is set to null by reflection; the names must match SharedPrefHelper's
			// static fields or getDeclaredField throws.
			java.lang.reflect.Field field = SharedPrefHelper.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** A thread other than this one that runs the app's code and does not sleep or wait (a request of its own), or null. */
	private static Thread appThread() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = t.getValue();
			String top = stack.length == 0 ? "" : stack[0].getClassName() + "." + stack[0].getMethodName();
			// The test thread and threads whose top frame is sleep, wait or park count as idle;
			// any other thread is then searched for app frames.
			if (t.getKey() == Thread.currentThread() || top.startsWith("java.lang.Thread.sleep") || top.startsWith("java.lang.Object.wait")
					|| top.endsWith("Unsafe.park")) {
				continue;
			}
			for (StackTraceElement frame : stack) {
				// Any frame in the app's package marks a busy app thread, such as a request in
				// mid-call.
				if (frame.getClassName().startsWith("com.brameria.beibeiyou.")) {
					return t.getKey();
				}
			}
		}
		return null;
	}

	/** Runs the main looper (and so the replies of the network tasks) until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The condition is checked right after each idle, so one that already holds returns at
		// once without sleeping.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after a failed check, so the condition always gets one
			// last look after the idle.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// Sleeps 10 ms so background threads can progress between idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the app as the launcher does (session from INITAPP, places cached); the Intent of the home screen. */
	public static Intent startApp() {
		return nextStarted(launch(com.brameria.beibeiyou.splash.WelcomeActivity.class, new Intent()));
	}

	/** Starts the app and logs in the seed user through LoginActivity. */
	public static void logIn() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_phone)).setText(SEED_PHONE);
		((EditText) login.findViewById(R.id.login_pwd)).setText(SEED_PASSWORD);
		login.findViewById(R.id.login_ok).performClick();
		// Login finishes its activity on success, so finishing marks the login reply as handled.
		waitFor("the login", login::isFinishing);
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// setup runs create, start, postCreate, resume and visible, so the returned activity is on
		// screen.
		T a = c.setup().get();
		launched.add(a);
		return a;
	}

	/** The next Intent the activity started, waiting for it. */
	public static Intent nextStarted(Activity a) {
		Intent[] got = new Intent[1];
		// getNextStartedActivity consumes the Intent, so each call returns the next start in
		// order.
		waitFor("an activity start", () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		return got[0];
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** All the texts the view tree shows, one per line. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not shown is skipped together with all its children.
		if (!v.isShown()) {
			return;
		}
		// Empty texts add no line; EditTexts and buttons count too, being TextViews.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
