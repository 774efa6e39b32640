/*
 * Exercises the screens under Fan Zone's "Settings and more": application settings, push
 * notifications, feedback, privacy policy and the Foursquare login page. `more` reaches a row from
 * a fresh Home. `pick` drives a list picker and hands its result back by hand through the shadow.
 * Server posts are counted before each action and awaited by exact count, so posts left by earlier
 * tests don't shift the checks. `popup` reads the newest dialog, so a check only sees a popup
 * raised after the last one.
 */
package com.belravel.nhl.mobile.features.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.c2dm.C2DMReceiverTest;

public class MoreTest extends AppTest {

	/** Opens a row of the "More" sub-menu, reached through the menu's Fan Zone. */
	public static <T extends Activity> T more(String row) throws Exception {
		// Each call launches a new Home, so every screen is reached through the same path: menu,
		// Fan Zone, "Settings and more", then the row.
		return fromList(fromList(fromMenu(launchHome(), "Fan Zone"), "Settings and more"), row);
	}

	/** Picks a value in a ListPickActivity and hands its result (cancelled if none) back. */
	private static void pick(Activity from, String row, String choice) throws Exception {
		ListPickActivity picker = fromList(from, row);
		ListView list = (ListView) picker.findViewById(R.id.list);
		// Every row whose view contains the choice is clicked. If no row matches, nothing is
		// clicked and the picker's result stays cancelled.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (find(list.getAdapter().getView(i, null, list), choice) != null)
				list.performItemClick(null, i, i);
		// The picker's own starting intent is passed as the request, so the settings screen
		// matches the result to the pick it started.
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	/**
	 * Renders the latest dialog as "title: message", for example "Email required: Please enter
	 * your email address.".
	 */
	private static String popup() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	/**
	 * Waits until exactly `n` bodies have reached the path and returns `n`, so callers can write
	 * `n = posts(path, n + 1)` to expect exactly one new post.
	 */
	private static int posts(String path, int n) throws Exception {
		waitFor(() -> received(path).length == n);
		return n;
	}

	/** Refresh period and text size are picked from lists, shown and kept; a cancelled pick changes nothing. */
	@Test
	public void applicationSettings() throws Exception {
		Activity settings = more("Application Settings");
		assertTrue(textOf(settings).contains("Auto-Refresh Rate\nEvery 30 seconds\nTEXT SETTINGS\nArticle Text Size\nMedium"));
		pick(settings, "Auto-Refresh Rate", "Every 5 minutes");
		pick(settings, "Article Text Size", "Extra Large");
		// The picker has no such size, so the pick is cancelled and Extra Large stays.
		pick(settings, "Article Text Size", "no such size");
		assertTrue(textOf(settings).contains("Every 5 minutes\nTEXT SETTINGS\nArticle Text Size\nExtra Large"));
		// The stored period is in milliseconds: "Every 5 minutes" is 5 × 60 × 1000 = 300000.
		assertEquals(300000, settings.getSharedPreferences("Autoupdate manager preferences file name", 0).getLong("Autoupdate manager preference autorefresh period", 0));
	}

	/** Opting in registers with Google; events go to the push server as tags; opting out clears them and unregisters. */
	@Test
	public void notificationSettings() throws Exception {
		// Starts from the push state that `C2DMReceiverTest.freshInstall` leaves.
		new C2DMReceiverTest().freshInstall();
		Activity settings = more("Notification Settings");
		// The baseline count, so that only posts caused by this test are awaited.
		int n = received("push/register").length;
		settings.findViewById(R.id.notification_enabled_checkbox).performClick();
		// Opting in starts the registration service, passing the sender account as the "sender"
		// extra.
		assertEquals("c2dm.sender@mail.example", shadowOf(settings).getNextStartedService().getStringExtra("sender"));
		// Delivers the registration reply carrying the device id. Its success popup is followed by
		// exactly one register post.
		C2DMReceiverTest.push(C2DMReceiverTest.REGISTRATION, "registration_id", "reg-4713");
		waitFor(() -> popup().startsWith("Registration Successful"));
		n = posts("push/register", n + 1);

		settings.findViewById(R.id.score_on_checkbox).performClick();
		// Each checkbox change posts the registration again with the current tags; scoring alone
		// gives "SCORING".
		n = posts("push/register", n + 1);
		assertEquals("SCORING", new JSONObject(received("push/register")[n - 1]).getString("tags"));

		settings.findViewById(R.id.notification_disabled_checkbox).performClick();
		n = posts("push/register", n + 1);
		// Opting out first posts an empty tag list, then unregisters.
		assertEquals("", new JSONObject(received("push/register")[n - 1]).getString("tags"));
		// The unregister service is started asynchronously, so the test waits for it before
		// reading it.
		waitFor(() -> shadowOf(settings).peekNextStartedService() != null);
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(settings).getNextStartedService().getAction());
		assertFalse(((CheckBox) settings.findViewById(R.id.score_on_checkbox)).isChecked());
	}

	/** The form with a seat from the section picker is posted to the feed server; without an email it is refused. */
	@Test
	public void feedback() throws Exception {
		Activity form = more("Feedback");
		int n = received("feedback").length;
		((EditText) form.findViewById(R.id.feedback_input_comments)).setText("Great seats!");
		// The Submit view is kept and clicked again for each send below.
		View submit = withText(form.getWindow().getDecorView(), "Submit");
		submit.performClick();
		settle();
		// Nothing is posted for the refused form. Had it been posted, the later `posts(n + 1)`
		// would return at once, and its body would lack the email that the check below requires.
		assertEquals("Email required: Please enter your email address.", popup());

		form.findViewById(R.id.feedback_button_section).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) picker.findViewById(SectionPicker.RES_ID_LIST_TYPE)).performItemClick(null, 1, 1);
		((ListView) picker.findViewById(SectionPicker.RES_ID_LIST_NUMBER)).performItemClick(null, 1, 1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		((EditText) form.findViewById(R.id.feedback_input_row)).setText("B");
		((EditText) form.findViewById(R.id.feedback_input_email)).setText("fan@mail.example");
		submit.performClick();
		n = posts("feedback", n + 1);
		String body = received("feedback")[n - 1];
		assertTrue(body, body.startsWith("<Feedback><Name></Name><Email>fan@mail.example</Email><Section>2</Section><Row>B</Row>"));
		assertTrue(body, body.contains("<Comment>Great seats!</Comment>"));
		waitFor(() -> popup().startsWith("Comments sent"));
		// A successful send clears the comment field.
		assertEquals("", ((EditText) form.findViewById(R.id.feedback_input_comments)).getText().toString());

		// A send the server refuses (a path outside its data: 404) is reported as failed.
		String base = BaseConfig.BASE_URL;
		// `BASE_URL` is a static, so every later request uses it; `finally` restores it even when
		// the wait fails, so other tests are not affected.
		BaseConfig.BASE_URL = base + "../../";
		try {
			submit.performClick();
			waitFor(() -> popup().startsWith("Error sending comments"));
		} finally {
			BaseConfig.BASE_URL = base;
		}
	}

	/** The privacy policy page opens the policy's address. */
	@Test
	public void privacyPolicy() throws Exception {
		Activity page = more("Privacy Policy");
		assertTrue(textOf(page).startsWith("Privacy Policy\n"));
		// The page loads the policy address into its web view.
		assertEquals("http://localhost:8642/privacy.html", shadowOf((WebView) page.findViewById(R.id.web_activity_web)).getLastLoadedUrl());
	}

	/** The Foursquare login page opens the authorization address and hands back the callback's code; a denial is canceled. */
	@Test
	public void foursquareLoginPage() throws Exception {
		Activity social = more("Social Settings");
		social.findViewById(R.id.social_settings_button_foursquare).performClick();
		// The login activity may be started asynchronously, so the test waits before following it.
		waitFor(() -> shadowOf(social).peekNextStartedActivity() != null);
		Activity login = follow(social);
		WebView web = (WebView) login.findViewById(R.id.web_activity_web);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://foursquare.com/oauth2/authenticate?client_id=redwings&response_type=code"));
		// Calls the page-start callback directly with the callback address, as the web view would
		// on a redirect. An `error` parameter gives a cancelled result.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:8642/foursquare/callback?error=access_denied", null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		// The `code` parameter becomes the result extra, and `state` is not checked.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost:8642/foursquare/callback?code=ABC123&state=wings", null);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("ABC123", shadowOf(login).getResultIntent().getStringExtra("Foursquare authorization code"));
		assertTrue(login.isFinishing());
	}
}
