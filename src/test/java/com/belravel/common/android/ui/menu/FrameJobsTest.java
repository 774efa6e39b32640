/*
 * Covers the ad frame and the titlebar radio that menu screens carry. openAd taps a screen's ad,
 * records the address it opens and closes the frame. The ad tests check that in-market records
 * rotate and that out-of-market calls always get record 1. The radio tests check that it plays,
 * stops and reports start and stop events, that a screen without the button stops it, and that it
 * is refused outside the market.
 */
package com.belravel.common.android.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.facebook.android.R;

public class FrameJobsTest extends AppTest {

	private static final String STORE = "http://localhost:8642/ads/store.html";
	private static final String SPONSOR = "http://localhost:8642/ads/sponsor.html";

	@Before
	public void registerStream() {
		// The titlebar plays the radio feed's first stream.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8642/radio/wings971.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Taps the screen's ad and gives the address it opens. */
	private static String openAd(Activity screen) {
		View frame = screen.findViewById(R.id.yinz_menu_activity_ad_frame);
		// The frame must be visible before the tap and gone after the close button.
		assertEquals(View.VISIBLE, frame.getVisibility());
		screen.findViewById(R.id.yinz_menu_activity_ad_view).performClick();
		// Takes the intent the ad tap asked to start, without starting it.
		Intent opened = shadowOf(screen).getNextStartedActivity();
		screen.findViewById(R.id.yinz_menu_activity_ad_button_close).performClick();
		assertEquals(View.GONE, frame.getVisibility());
		String web = opened.getStringExtra("Web activity extra url");
		// An in-app web screen carries the address in its url extra; any other intent carries it
		// as its data.
		return web != null ? web : opened.getDataString();
	}

	@Test
	public void j6AdFrameShowsTheConfigRecordsInTurnAndCloses() throws Exception {
		HomeActivity home = launchHome();
		// In-market-only records are served only once the market flag is on, so the test waits for
		// it.
		waitFor(BaseConfig::inMarket);
		// Home's own ad is opened first and its address discarded; the two Tickets screens that
		// follow must then show both records.
		openAd(home);
		// Compared as sets, so either order passes, but the same record twice fails.
		assertEquals(new HashSet<String>(Arrays.asList(STORE, SPONSOR)),
				new HashSet<String>(Arrays.asList(openAd(fromMenu(home, "Tickets")), openAd(fromMenu(home, "Tickets")))));
	}

	@Test
	public void inMarketOnlyRecordsFollowTheMarketFlag() throws Exception {
		launchHome();
		BaseConfig.setMarket("false");
		// Out of market the rotation holds at record 1 on every call.
		assertEquals("1", AdService.nextAd().id);
		assertEquals("1", AdService.nextAd().id);
		BaseConfig.setMarket("true");
		// In market, two calls in a row give different records.
		assertNotEquals(AdService.nextAd().id, AdService.nextAd().id);
	}

	@Test
	public void j8TitlebarRadioPlaysAndStops() throws Exception {
		HomeActivity home = launchHome();
		waitFor(BaseConfig::inMarket);
		// Reports from earlier tests are skipped by index.
		int from = received("analytics/report").length;
		View play = home.findViewById(R.id.radio_button_play), stop = home.findViewById(R.id.radio_button_stop);
		play.performClick();
		// Playback starts asynchronously through the media player, so the looper is settled before
		// the state is read.
		settle();
		assertEquals(RadioService.State.PLAYING, RadioService.getState());
		assertEquals(View.VISIBLE, stop.getVisibility());
		assertEquals(View.GONE, play.getVisibility());
		assertEquals("Red Wings Radio 97.1", ((TextView) home.findViewById(R.id.radio_button_text)).getText().toString());
		// Stop takes effect at once, with no settling.
		stop.performClick();
		assertEquals(RadioService.State.STOPPED, RadioService.getState());
		assertEquals(View.VISIBLE, play.getVisibility());
		// The start and stop events reach the analytics server in the background, so they are
		// waited for.
		waitFor(() -> event(from, "radio_start") && event(from, "radio_stop"));

		// A screen without the radio button stops it.
		play.performClick();
		settle();
		// Opening Tickets, a screen without the button, stops the stream and shows the toast
		// checked below.
		fromMenu(home, "Tickets");
		assertEquals(RadioService.State.STOPPED, RadioService.getState());
		assertEquals("The radio stops when you leave this screen.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void titlebarRadioIsRefusedOutsideTheMarket() throws Exception {
		HomeActivity home = launchHome();
		// Setting the market flag false after launch makes the play tap show a popup instead of
		// starting the stream.
		BaseConfig.setMarket("false");
		home.findViewById(R.id.radio_button_play).performClick();
		settle();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The radio broadcast is not available in your area.", shadowOf(popup).getMessage().toString());
		assertEquals(RadioService.State.STOPPED, RadioService.getState());
	}

	private static boolean event(int from, String type) throws Exception {
		// An event report from the radio major with the given event type, received at or after
		// index from.
		return report(from, "<Type>Event</Type><Major>radio</Major>", "<EventType>" + type + "</EventType>") != null;
	}
}
