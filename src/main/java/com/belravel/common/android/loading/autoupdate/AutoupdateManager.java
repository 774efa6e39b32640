/*
 * Keeps a single self-rescheduling Runnable on a handler, and starting for a new screen first
 * cancels the one before. shouldAutoupdate is not consulted here.
 */
package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;

/**
 * Calls the resumed screen's autoupdate() every AUTOUPDATE_PERIOD milliseconds (0 turns it off),
 * on the screen's handler. One screen updates at a time.
 */
public class AutoupdateManager {

	public static long AUTOUPDATE_PERIOD = 30000;

	public interface AutoupdatingActivity {
		boolean shouldAutoupdate();
		void autoupdate();
	}

	private static Handler handler;
	private static Runnable tick;

	public static void startUpdating(final AutoupdatingActivity activity, Handler h) {
		stopUpdating();
		if (AUTOUPDATE_PERIOD <= 0)
			return;
		handler = h;
		tick = new Runnable() {
			public void run() {
				activity.autoupdate();
				// Rescheduled after autoupdate returns, so the period runs from the end of one
				// update to the start of the next, with AUTOUPDATE_PERIOD read anew each time.
				handler.postDelayed(this, AUTOUPDATE_PERIOD);
			}
		};
		handler.postDelayed(tick, AUTOUPDATE_PERIOD);
	}

	public static void stopUpdating() {
		if (handler != null)
			handler.removeCallbacks(tick);
		handler = null;
	}
}
