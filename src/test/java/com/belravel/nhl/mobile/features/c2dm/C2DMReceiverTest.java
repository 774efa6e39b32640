/*
 * Drives the push receiver with broadcasts built from name and value extras, then checks what
 * reached the push server's register endpoint and which notifications were posted. Before each
 * test the device id is fixed and C2DMManager's static prefs field is cleared by reflection, so no
 * registration stored by an earlier test carries over. The newProcess calls split a test into
 * process lifetimes, so a message delivered after one relies only on what registration stored.
 */
package com.belravel.nhl.mobile.features.c2dm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.home.HomeActivity;

public class C2DMReceiverTest extends AppTest {
	/**
	 * The two intent actions the receiver answers; push takes either one as its action.
	 */
	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION", RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** A device with its ANDROID_ID, freshly installed (C2DMManager keeps its preferences in a static). */
	@Before
	public void freshInstall() throws Exception {
		// A fixed ANDROID_ID gives every run the same device identity.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5d2f4c9a1b3e7f60");
		java.lang.reflect.Field prefs = C2DMManager.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		// The field is static, so set takes null as its target object; afterwards the manager no
		// longer holds an earlier test's preferences.
		prefs.set(null, null);
	}

	/** Delivers a broadcast of Google's push service; extras as name, value pairs. */
	public static void push(String action, String... extras) throws Exception {
		Intent intent = new Intent(action);
		// Extras come in pairs, so an odd count makes extras[i + 1] throw
		// ArrayIndexOutOfBoundsException; for example, push(RECEIVE, "tag", "SCORING") adds the
		// single extra tag=SCORING.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// settle follows each broadcast so that assertions placed after push see the receiver's
		// effects.
		settle();
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * With the app's process started for each broadcast alone: the registration result is posted to the
	 * push server; in a later process the stored key lets messages show: a game message opens its box score,
	 * a plain one opens home; changed settings reach the push server.
	 */
	@Test
	public void registrationAndMessages() throws Exception {
		newProcess();
		// Counting first makes index before point at this test's request, even when the server
		// still holds requests from earlier tests.
		int before = received("push/register").length;
		push(REGISTRATION, "registration_id", "reg-4711");
		waitFor(() -> received("push/register").length == before + 1);
		JSONObject sent = new JSONObject(received("push/register")[before]);
		assertEquals("reg-4711", sent.getString("token"));
		assertEquals(36, sent.getString("id").length());
		C2DMManager.updateSetting(C2DMManager.SCORING, true, null);
		C2DMManager.updateSetting(C2DMManager.END_GAME, true, null);
		// Each updateSetting posts again, so the two settings bring the count to before + 3; the
		// last request, at index before + 2, carries both tags comma-joined in the order they were
		// set.
		waitFor(() -> received("push/register").length == before + 3);
		assertEquals("SCORING,END_GAME", new JSONObject(received("push/register")[before + 2]).getString("tags"));

		newProcess();
		// The message extra holds a backslash followed by n, not a line break; the assertions
		// below show the receiver splitting it there into title and text.
		push(RECEIVE, "tag", "SCORING", "id", "2010021129", "sound", "default", "message", "Red Wings goal!\\nZetterberg (Datsyuk) 12:34 2nd");
		push(RECEIVE, "sound", "default", "message", "Playoff tickets on sale Friday");
		// Indexes 0 and 1 follow the order of the two pushes above.
		Notification goal = notifications().getAllNotifications().get(0), plain = notifications().getAllNotifications().get(1);
		assertEquals("Red Wings goal!", goal.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Zetterberg (Datsyuk) 12:34 2nd", goal.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(goal.contentIntent).getSavedIntent();
		assertEquals(BoxScoreActivity.class.getName(), open.getComponent().getClassName());
		// The game id travels under this literal key, spaces included; the calendar tests read the
		// same key.
		assertEquals("2010021129", open.getStringExtra("Gametracker activity extra game id"));
		assertEquals("Playoff tickets on sale Friday", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(HomeActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

		// A later game's message, and messages with no sound field, show too; each opens its own game
		push(RECEIVE, "tag", "END_GAME", "id", "2010021130", "message", "Final: Red Wings 4, Predators 3");
		push(RECEIVE, "message", "Doors open at 6");
		// A count of four means neither new message replaced an earlier notification.
		assertEquals(4, notifications().size());
		// Found by its title rather than by index, since the title prefix is what ties this
		// notification to its game.
		Notification last = notifications().getAllNotifications().stream().filter(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Final")).findFirst().get();
		assertEquals("2010021130", shadowOf(last.contentIntent).getSavedIntent().getStringExtra("Gametracker activity extra game id"));
	}

	/** A failed registration undoes the opt-in; unknown tags are ignored; once unregistered no message is shown. */
	@Test
	public void failuresAndUnregistration() throws Exception {
		newProcess();
		C2DMManager.optIn(true, null);
		// An error result must turn HAS_OPTED_IN back to false after optIn(true).
		push(REGISTRATION, "error", "SERVICE_NOT_AVAILABLE");
		assertFalse(C2DMManager.HAS_OPTED_IN);
		push(REGISTRATION, "registration_id", "reg-4712");
		// TRADE is not a tag the app knows, so this message must post nothing even though a
		// registration id has been stored.
		push(RECEIVE, "tag", "TRADE", "sound", "default", "message", "Trade!");
		push(REGISTRATION, "unregistered", "com.belravel.nhl.redwings");
		push(RECEIVE, "sound", "default", "message", "Hello");
		// Zero covers both the unknown-tag message and the one sent after unregistering.
		assertEquals(0, notifications().size());
	}
}
