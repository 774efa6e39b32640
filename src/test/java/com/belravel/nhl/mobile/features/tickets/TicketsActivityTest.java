/*
 * Checks the tickets screen's two buttons: the box-office button sends a dial intent, and buying
 * online opens the web screen on the ticket page.
 */
package com.belravel.nhl.mobile.features.tickets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.web.WebActivity;

public class TicketsActivityTest extends AppTest {

	/** The box office button dials its number (without a dialer, the popup gives it); buying online opens the ticket page. */
	@Test
	public void callAndBuyOnline() throws Exception {
		TicketsActivity tickets = fromMenu(launchHome(), "Tickets");
		View root = tickets.getWindow().getDecorView();
		withText(root, "Call the Box Office").performClick();
		Intent call = shadowOf(tickets).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:3135550100", call.getDataString());

		withText(root, "Buy Tickets Online").performClick();
		WebActivity page = follow(tickets);
		assertTrue(textOf(page).startsWith("Buy Tickets\n"));
		assertEquals("http://localhost:8642/tickets.html", shadowOf((WebView) page.findViewById(R.id.web_activity_web)).getLastLoadedUrl());

		// From here on, Robolectric throws ActivityNotFoundException for any intent that nothing
		// resolves, so with no dialer the second tap must show the number in a popup instead. This
		// has to come after the first tap, which needs the dial intent to be recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		withText(root, "Call the Box Office").performClick();
		settle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Please call (313) 555-0100"));
	}
}
