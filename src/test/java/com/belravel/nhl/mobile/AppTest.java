/*
 * Base of every test here. A class-level hook starts the feed server once per JVM, and waitFor and
 * settle turn Robolectric's paused main looper while background loads run. start, follow, fromMenu
 * and fromList open screens as the app would, and find, textOf and listText read what views show.
 * received, report and requests read back what the server stored, and newProcess resets chosen
 * static fields to mimic a process started for a broadcast.
 */
package com.belravel.nhl.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nhl.mobile.features.c2dm.C2DMManager;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.widget.NHLAppWidget;

/**
 * Base of the app's tests: the feed stand-in (stubs/feedserver) runs on its sample data folder at the
 * port res/values names, and screens start the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final int PORT = 8642;
	/**
	 * Folder the server serves from; received POST bodies and the request log are stored under its
	 * received folder.
	 */
	public static final File DATA = new File("stubs/feedserver/data");
	public static final File SERVER_LOG = new File("target/feedserver.log");

	@BeforeClass
	public static void startFeedServer() throws Exception {
		// If the port already answers, that server is reused, so one server serves every test
		// class in the JVM.
		if (listening())
			return;
		// Runs FeedServer.java as a single-file source program with the port and data folder,
		// sending its output and errors to SERVER_LOG.
		final Process server = new ProcessBuilder("java", "stubs/feedserver/FeedServer.java", String.valueOf(PORT), DATA.getPath())
				.redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
		// The hook kills the server when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls up to 300 times at 100 ms, about 30 seconds; if the port never opens the method
		// returns anyway.
		for (int i = 0; i < 300 && !listening(); i++)
			Thread.sleep(100);
	}

	private static boolean listening() {
		// Opening and at once closing a socket is the probe; any failure means nothing listens
		// yet.
		try (Socket s = new Socket("localhost", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds (background loads post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Idles before each check, so work already queued runs first; checks about every 20 ms and
		// fails after 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Lets the screen's loads finish: idles the main looper for a while, and on while a request is under way. */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// Runs at least 25 rounds of idle plus a 20 ms sleep, about half a second, then keeps
		// going while requesting sees work, until 30 seconds have passed.
		for (int i = 0; i < 25 || (requesting() && System.currentTimeMillis() < end); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Whether another thread is in the app's network code or a screen's load, or started and not yet running. */
	private static boolean requesting() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// The calling test thread is skipped.
			if (t.getKey() == Thread.currentThread())
				continue;
			// A non-daemon RUNNABLE thread with an empty stack has been started but has not yet
			// run code, so it counts as pending.
			if (t.getValue().length == 0 && !t.getKey().isDaemon() && t.getKey().getState() == Thread.State.RUNNABLE)
				return true;
			// Any frame in the network package or in LoadingActivity means a request or load is
			// under way.
			for (StackTraceElement frame : t.getValue())
				if (frame.getClassName().startsWith("com.belravel.common.android.network.") || frame.getClassName().startsWith("com.belravel.common.android.loading.LoadingActivity"))
					return true;
		}
		return false;
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup drives the activity through create, start, post-create, resume and being made
		// visible, as a launch would.
		return controller.setup().get();
	}

	/** Starts the activity that the given one asked to start, with the intent it built. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("nothing started");
		// The target class is named by the intent's component; because the cast is unchecked, a
		// wrong T shows up only at the caller.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return start(type, next);
	}

	/**
	 * Android starting the app's process for a broadcast, with no screen opened: the static state that
	 * the widget and push rest on as a new process has it (stored preferences kept), then the app's start.
	 */
	public static Application newProcess() throws Exception {
		// Each row names a class, a static field and the value a fresh process would hold.
		Object[][] fresh = { { BaseConfig.class, "BASE_URL", null }, { NHLAppWidget.class, "autoupdating", false },
				{ C2DMManager.class, "REGISTRATION_KEY", null }, { C2DMManager.class, "context", null }, { C2DMManager.class, "prefs", null } };
		for (Object[] f : fresh) {
			java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			// setAccessible lets private static fields be written.
			field.setAccessible(true);
			field.set(null, f[2]);
		}
		Application app = RuntimeEnvironment.getApplication();
		// onCreate runs again on the same application object, so the app's start-up sees the reset
		// fields.
		app.onCreate();
		return app;
	}

	/** Starts the app as its launcher does and lets Home's loads finish. */
	public static HomeActivity launchHome() throws Exception {
		HomeActivity home = start(HomeActivity.class, null);
		settle();
		return home;
	}

	/** Opens the navigation menu of a screen, taps the entry with the given title, starts its screen. */
	public static <T extends Activity> T fromMenu(Activity from, String title) throws Exception {
		View menu = from.findViewById(R.id.yinz_menu_activity_menu);
		// The toggle opens the menu so the entry's button can be found and tapped.
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		withText(menu, title).performClick();
		T next = follow(from);
		settle();
		return next;
	}

	/** Taps the row of a screen's list (R.id.list) whose text includes the given text, starts what it opens. */
	public static <T extends Activity> T fromList(Activity from, String text) throws Exception {
		ListView list = (ListView) from.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are drawn fresh by the adapter, so rows scrolled off screen are searched too.
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) {
				// performItemClick with the row, position and id runs the list's item-click
				// listener, as a tap would.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				T next = follow(from);
				settle();
				return next;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The first view under root that shows the given text (a TextView whose text includes it). */
	public static View find(View root, String text) {
		// Depth-first in child order, matching a substring, so "Fan" also finds "Fan Zone".
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	public static View withText(View root, String text) {
		View v = find(root, text);
		if (v == null)
			throw new AssertionError("nothing shows " + text);
		return v;
	}

	/** All the text a screen shows, one view a line. */
	public static String textOf(Activity a) {
		StringBuilder b = new StringBuilder();
		collect(a.getWindow().getDecorView(), b);
		return b.toString();
	}

	/** The text of every row of a list, drawn by its adapter (on screen or not), one view a line. */
	public static String listText(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// A view that is invisible or gone is skipped along with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** The title of the latest popup, or null when none was shown. */
	public static String popupTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// For a dialog with no title, String.valueOf gives the text "null".
		return d == null ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/** The bodies the stand-in received as POSTs to the path, oldest first. */
	public static String[] received(String path) throws Exception {
		File dir = new File(DATA, "received/" + path);
		// list gives null when the folder does not exist, as before the first POST to that path.
		String[] names = dir.list();
		if (names == null)
			return new String[0];
		// Stored body names are numbers, sorted numerically so 10 comes after 9 rather than after
		// 1.
		java.util.Arrays.sort(names, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		String[] bodies = new String[names.length];
		for (int i = 0; i < names.length; i++)
			bodies[i] = new String(Files.readAllBytes(new File(dir, names[i]).toPath()), "UTF-8");
		return bodies;
	}

	/** The first analytics report received since the given count that contains every part, or null. */
	public static String report(int from, String... parts) throws Exception {
		String[] bodies = received("analytics/report");
		// Starting at from skips bodies already there; the first body containing every part wins,
		// and with no parts the first body at from matches.
		for (int i = from; i < bodies.length; i++) {
			boolean all = true;
			for (String p : parts)
				all &= bodies[i].contains(p);
			if (all)
				return bodies[i];
		}
		return null;
	}

	/** The request lines the stand-in logged, oldest first. */
	public static List<String> requests() throws Exception {
		// One line per request the server logged, such as a GET /home? line followed by its query.
		return Files.readAllLines(new File(DATA, "received/requests.log").toPath());
	}
}
