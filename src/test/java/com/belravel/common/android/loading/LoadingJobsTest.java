/*
 * Exercises screen loading against the feed server. One test counts Home's requests through a
 * refresh tap, a pause and resume, and one autoupdate period. It then opens a box score the feed
 * lacks to get the error popup. The other test checks the analytics page-view and page-load
 * reports those actions produce, including the failed load's error code.
 */
package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.gametracker.GametrackerActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.facebook.android.R;

public class LoadingJobsTest extends AppTest {

	private static final Instrumentation INSTRUMENTATION = InstrumentationRegistry.getInstrumentation();

	/** Home loads made since the marker parameter was added. */
	private static long homeLoads(String marker) throws Exception {
		// Matching both the path prefix and the exact marker keeps other screens' requests and
		// earlier home loads out of the count.
		return requests().stream()
				.filter(l -> l.startsWith("GET /home?") && l.contains("core=" + marker)).count();
	}

	/** A screen whose game the feed has no box score for, as a push for it opens it. */
	private static BoxScoreActivity unknownGame(Activity from) throws Exception {
		// The popup already showing is kept, so the wait ends only when a newer one appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		BoxScoreActivity box = start(BoxScoreActivity.class, new Intent(from, BoxScoreActivity.class).putExtra(GametrackerActivity.EXTRA_GAME_ID, "0"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return box;
	}

	@Test
	public void j5RefreshByButtonOnResumeAndAutoupdateAndServerErrorPopup() throws Exception {
		HomeActivity home = launchHome();
		String marker = String.valueOf(System.nanoTime());
		// Every request from here carries core=marker until the finally removes it, so later tests
		// send untagged requests again.
		ConnectionFactory.DEFAULT_PARAMETERS.put("core", marker);
		try {
			((ViewGroup) home.findViewById(R.id.titlebar_view_right)).getChildAt(0).performClick();
			waitFor(() -> homeLoads(marker) == 1);
			INSTRUMENTATION.callActivityOnPause(home);
			INSTRUMENTATION.callActivityOnResume(home);
			waitFor(() -> homeLoads(marker) == 2);
			// Advancing the main looper's clock by one autoupdate period fires the scheduled
			// update, giving the third load.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoupdateManager.AUTOUPDATE_PERIOD));
			waitFor(() -> homeLoads(marker) == 3);
		} finally {
			ConnectionFactory.DEFAULT_PARAMETERS.remove("core");
		}

		unknownGame(home);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// The missing box score comes back as HTTP 404, which the popup titles Server Error and
		// names in its message.
		assertEquals("Server Error", shadowOf(popup).getTitle().toString());
		assertTrue(shadowOf(popup).getMessage().toString().contains("(error 404)"));
	}

	@Test
	public void j7PageLoadsViewsAndErrorsAreReported() throws Exception {
		HomeActivity home = launchHome();
		// Starting from the count of reports already stored leaves out those of earlier tests.
		int from = received("analytics/report").length;
		// Pausing, resuming and pausing Home again produces the Home reports checked below: a
		// PageLoad for the resumed load and a PageView.
		INSTRUMENTATION.callActivityOnPause(home);
		INSTRUMENTATION.callActivityOnResume(home);
		INSTRUMENTATION.callActivityOnPause(home);
		// The app's slow-network mode lets the screen's report start before its load fails, as on a phone.
		BaseConfig.SIMULATE_SLOW_NETWORK = true;
		try {
			INSTRUMENTATION.callActivityOnPause(unknownGame(home));
		} finally {
			BaseConfig.SIMULATE_SLOW_NETWORK = false;
		}
		// Both page-view reports are awaited before the load reports are checked.
		waitFor(() -> report(from, "<Type>PageView</Type><Major>home</Major>") != null && report(from, "<Gan>gametracker/boxscore/0</Gan>") != null);

		assertNotNull(report(from, "<Type>PageLoad</Type><Major>home</Major>", "<Gan>home</Gan>", "<Duration>"));
		// A failed load is still reported, with the game id as its minor and the HTTP code as its
		// error.
		assertNotNull(report(from, "<Type>PageLoad</Type><Major>gametracker_boxscore</Major><Minor>0</Minor>", "<Error>404</Error>"));
	}
}
