/*
 * Opens three Fan Zone rows from Home's menu and checks each outcome: the jumbotron form posts an
 * XML message to the team server, text reporting starts an SMS intent built from config values,
 * and the Bypass row opens a partner activity set up with a venue id.
 */
package com.belravel.nhl.mobile.features.fanzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nhl.mobile.features.fanzone.reporting.NotificationActivity;

public class FanZoneTest extends AppTest {

	/** A message for the jumbotron is sent to the team's server; the sent message is cleared. */
	@Test
	public void jumbotron() throws Exception {
		JumbotronActivity jumbotron = fromList(fromMenu(launchHome(), "Fan Zone"), "Jumbotron");
		((EditText) jumbotron.findViewById(R.id.jumbotron_activity_input_name)).setText("Sam");
		((EditText) jumbotron.findViewById(R.id.jumbotron_activity_input_message)).setText("Hi Mom from section 112!");
		// Counting bodies before sending makes bodies[sent] this test's message, even if the
		// server kept earlier ones.
		int sent = received("jumbotron").length;
		TwitterTest.titlebarRight(jumbotron).performClick();
		waitFor(() -> "Message sent".equals(popupTitle()));
		String[] bodies = received("jumbotron");
		assertEquals(sent + 1, bodies.length);
		// Name and message are wrapped in their own elements, in that order.
		assertEquals("<JumbotronMessage><Name>Sam</Name><Message>Hi Mom from section 112!</Message></JumbotronMessage>", bodies[sent]);
		// Only the message field is cleared; the name stays filled for the next message.
		assertEquals("", ((EditText) jumbotron.findViewById(R.id.jumbotron_activity_input_message)).getText().toString());
		assertEquals("Sam", ((EditText) jumbotron.findViewById(R.id.jumbotron_activity_input_name)).getText().toString());
	}

	/** The number and keyword of R.raw.config's TextReporting go into a text message. */
	@Test
	public void textReporting() throws Exception {
		NotificationActivity reporting = fromList(fromMenu(launchHome(), "Fan Zone"), "Fan Reporting");
		assertTrue(textOf(reporting).contains("text WINGS and your message to 55555."));
		reporting.findViewById(R.id.notification_activity_button_text).performClick();
		Intent sms = shadowOf(reporting).getNextStartedActivity();
		// This MIME type addresses the messaging app, and the address and sms_body extras prefill
		// the recipient and the text.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("55555", sms.getStringExtra("address"));
		// The body is the keyword followed by one space, ready for the user's message.
		assertEquals("WINGS ", sms.getStringExtra("sms_body"));
	}

	/** The Bypass row opens the partner's in-venue screen, set up from R.raw.bypass_config. */
	@Test
	public void bypass() throws Exception {
		Activity bypass = fromList(fromMenu(launchHome(), "Fan Zone"), "Bypass");
		assertEquals(com.weltavel.weltavel.MainActivity.class, bypass.getClass());
		assertFalse(bypass.isFinishing());
		// VENUE_ID is static, so reading it once the screen is up shows the config was applied.
		assertEquals("joe_louis_arena", com.weltavel.weltavel.options.Options.VENUE_ID);
	}
}
