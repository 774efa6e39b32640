/*
 * Drives AutoupdateManager with a counting screen and Robolectric's paused main looper, whose
 * clock moves only when idled. With a 5000 ms period, the first tick lands at exactly 5000 ms and
 * two more follow over the next 10000. A second screen then takes over from the first, and
 * stopUpdating halts all ticks. Finally, a period of 0 starts none.
 */
package com.belravel.common.android.loading.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import com.belravel.nhl.mobile.AppTest;

public class AutoupdateManagerTest extends AppTest {

	private static class Screen implements AutoupdateManager.AutoupdatingActivity {
		/**
		 * Counts autoupdate calls; shouldAutoupdate always agrees, so every tick is counted.
		 */
		int updates;

		public boolean shouldAutoupdate() {
			return true;
		}

		public void autoupdate() {
			updates++;
		}
	}

	private static void idle(long ms) {
		// Moves the looper's clock forward, running every post that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void ticksEachPeriodForOneScreenUntilStopped() {
		AutoupdateManager.AUTOUPDATE_PERIOD = 5000;
		Handler handler = new Handler(Looper.getMainLooper());
		Screen first = new Screen(), second = new Screen();
		AutoupdateManager.startUpdating(first, handler);
		// At 4999 ms the first tick is still one millisecond away.
		idle(4999);
		assertEquals(0, first.updates);
		idle(1);
		assertEquals(1, first.updates);
		idle(10000);
		assertEquals(3, first.updates);

		// Starting for another screen replaces the first: over the next period only second gets a
		// tick and first stays at 3.
		AutoupdateManager.startUpdating(second, handler);
		idle(5000);
		assertEquals(3, first.updates);
		assertEquals(1, second.updates);

		AutoupdateManager.stopUpdating();
		idle(20000);
		assertEquals(1, second.updates);

		AutoupdateManager.AUTOUPDATE_PERIOD = 0;
		AutoupdateManager.startUpdating(first, handler);
		idle(60000);
		assertEquals(3, first.updates);
	}
}
