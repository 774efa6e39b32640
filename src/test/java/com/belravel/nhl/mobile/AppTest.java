package com.belravel.nhl.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the feed stand-in (stubs/feedserver) runs on its sample data folder at the
 * port res/values names, and screens start the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final int PORT = 8642;
	public static final File DATA = new File("stubs/feedserver/data");
	public static final File SERVER_LOG = new File("target/feedserver.log");

	@BeforeClass
	public static void startFeedServer() throws Exception {
		if (listening())
			return;
		final Process server = new ProcessBuilder("java", "stubs/feedserver/FeedServer.java", String.valueOf(PORT), DATA.getPath())
				.redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 300 && !listening(); i++)
			Thread.sleep(100);
	}

	private static boolean listening() {
		try (Socket s = new Socket("localhost", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds (background loads post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Lets the screen's loads finish: idles the main looper for a while. */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Starts the activity that the given one asked to start, with the intent it built. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("nothing started");
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return start(type, next);
	}

	/** The bodies the stand-in received as POSTs to the path, oldest first. */
	public static String[] received(String path) throws Exception {
		File dir = new File(DATA, "received/" + path);
		String[] names = dir.list();
		if (names == null)
			return new String[0];
		java.util.Arrays.sort(names, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		String[] bodies = new String[names.length];
		for (int i = 0; i < names.length; i++)
			bodies[i] = new String(Files.readAllBytes(new File(dir, names[i]).toPath()), "UTF-8");
		return bodies;
	}
}
