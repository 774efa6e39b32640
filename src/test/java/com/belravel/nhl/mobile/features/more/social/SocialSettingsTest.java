/*
 * Tests linking and unlinking Twitter, Foursquare and Facebook in Social Settings. The Facebook
 * and check-in managers are held in static fields, so `restartProcess` clears them by reflection.
 * It runs after every test and also mid-test, so that the next screen reads the accounts from
 * stored preferences, as a new process would. The account servers can't be reached, so link
 * attempts end in error popups that the tests wait for by title. `confirm` accepts the latest
 * dialog, letting queued work run before and after.
 */
package com.belravel.nhl.mobile.features.more.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.fanzone.CheckInTest;
import com.belravel.nhl.mobile.features.fanzone.TwitterTest;
import com.belravel.nhl.mobile.features.more.MoreTest;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;
import com.belravel.nhl.mobile.features.web.FoursquareAuthWebActivity;

public class SocialSettingsTest extends AppTest {

	/** Facebook and the check-in services are held for the app's process: a new process reads the stored accounts. */
	@After
	public void restartProcess() throws Exception {
		// The fields are looked up by name, so renaming either one makes this throw
		// `NoSuchFieldException` and fails every test in the class.
		for (Field f : new Field[] { FacebookManager.class.getDeclaredField("facebook"), CheckinServicesManager.class.getDeclaredField("instance") }) {
			f.setAccessible(true);
			// The fields are static, so the instance argument is null; clearing them makes the
			// managers be rebuilt from storage.
			f.set(null, null);
		}
	}

	private static void confirm() throws Exception {
		// The first settle lets the dialog appear. The second lets the accepted action finish
		// before the screen is read.
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Unlink Twitter and Foursquare, link them again (servers can't be reached: their error popups), link Facebook. */
	@Test
	public void linkAndUnlink() throws Exception {
		// Both accounts are linked and stored first, then the process is restarted, so the screen
		// shows what storage holds.
		TwitterTest.linkTwitter();
		CheckInTest.linkFoursquare();
		restartProcess();
		SocialSettingsActivity settings = MoreTest.more("Social Settings");
		// Twitter shows the linked name "wingsfan", and the check-ins section shows the Foursquare
		// account as "Sam Fan". Facebook is not linked.
		assertEquals("Social Settings\nTWITTER\nwingsfan\nChange account\nFACEBOOK\nNone authorized\nLink account\n"
				+ "CHECK-INS\nSam Fan\nUnlink Account\nNone authorized\nUse Facebook Places\n", textOf(settings));

		// On a linked account the button asks for confirmation and then unlinks.
		settings.findViewById(R.id.social_settings_button_twitter).performClick();
		confirm();
		settings.findViewById(R.id.social_settings_button_foursquare).performClick();
		confirm();
		assertTrue(textOf(settings).contains("TWITTER\nNone authorized\nLink account\n"));
		assertTrue(textOf(settings).contains("CHECK-INS\nNone authorized\nUse Foursquare\n"));

		// With Twitter unlinked, the button opens the Twitter settings screen. Its token request,
		// the PIN button and the PIN submit each fail with the same popup.
		settings.findViewById(R.id.social_settings_button_twitter).performClick();
		TwitterSettingsActivity twitter = follow(settings);
		waitFor(() -> "Error authorizing".equals(popupTitle()));
		// Resetting the dialogs means the next wait sees only a new popup, not the earlier one.
		ShadowAlertDialog.reset();
		twitter.findViewById(R.id.twitter_settings_button_pin).performClick();
		waitFor(() -> "Error authorizing".equals(popupTitle()));
		ShadowAlertDialog.reset();
		((EditText) twitter.findViewById(R.id.twitter_settings_input)).setText("1234");
		twitter.findViewById(R.id.twitter_settings_button_auth).performClick();
		waitFor(() -> "Error authorizing".equals(popupTitle()));
		// A failed authorization leaves the Twitter screen open.
		assertFalse(twitter.isFinishing());

		settings.findViewById(R.id.social_settings_button_foursquare).performClick();
		Intent login = CheckInTest.waitForStarted(settings);
		assertEquals(FoursquareAuthWebActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getStringExtra("Web activity extra url").startsWith("https://foursquare.com/oauth2/authenticate?client_id=redwings&response_type=code"));
		// The login page's result is handed back by hand with a code. Exchanging the code fails,
		// which gives the Foursquare error popup.
		shadowOf(settings).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(SocialSettingsActivity.EXTRA_FOURSQUARE_AUTH_CODE, "code"));
		waitFor(() -> "Foursquare Error".equals(popupTitle()));

		settings.findViewById(R.id.social_settings_button_facebook).performClick();
		// With Facebook unlinked, its button starts the Facebook login activity.
		assertEquals("com.facebook.LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** Facebook: Places on a linked account, then unlinking (Facebook can't be reached) leaves no token behind: linking asks Facebook again. */
	@Test
	public void facebookAndPlaces() throws Exception {
		// A token that expires a day from now, with a user name, makes Facebook count as linked
		// once the manager reads storage.
		RuntimeEnvironment.getApplication().getSharedPreferences("Facebook manager preferences", 0).edit().putString("Facebook manager preference access token", "token")
				.putLong("Facebook manager preference access expires", System.currentTimeMillis() + 86400000L)
				.putString("Facebook manager preference user name", "Sam Fan").commit();
		// The restart makes the next screen read the stored token.
		restartProcess();
		SocialSettingsActivity settings = MoreTest.more("Social Settings");
		assertTrue(textOf(settings).contains("FACEBOOK\nSam Fan\nChange account\n"));
		settings.findViewById(R.id.social_settings_button_places).performClick();
		// Places uses the linked Facebook account, so the check-ins section then shows "Sam Fan"
		// with an unlink button.
		waitFor(() -> "Facebook Success".equals(popupTitle()));
		assertTrue(textOf(settings).contains("Use Foursquare\nSam Fan\nUnlink Account\n"));

		settings.findViewById(R.id.social_settings_button_facebook).performClick();
		confirm();
		// Unlinking tries to reach Facebook, which fails, so the test waits until the screen shows
		// no account.
		waitFor(() -> textOf(settings).contains("FACEBOOK\nNone authorized\nLink account\n"));
		// Unlinking Facebook also clears Places from check-ins.
		assertTrue(textOf(settings).endsWith("None authorized\nUse Facebook Places\n"));
		// No token is left, so both Facebook and Places start the Facebook login again.
		settings.findViewById(R.id.social_settings_button_facebook).performClick();
		settle();
		assertEquals("com.facebook.LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.social_settings_button_places).performClick();
		settle();
		assertEquals("com.facebook.LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
