/*
 * Drives the fan check-in flow: past check-ins taken from stored preferences, the venue search
 * after a simulated location fix, the post screen, and the refusal when no service is linked.
 * Preferences written before launch hold an earlier session's history and account, and
 * restartCheckinServices clears the manager singleton so the next getInstance reads them; that is
 * why each test stores first and restarts after. rows and collect flatten a list's rows into
 * pipe-joined texts, so a whole screen compares as one string.
 */
package com.belravel.nhl.mobile.features.fanzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.fanzone.checkin.CheckInActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.LocationsActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinsData;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.Location;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nhl.mobile.features.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nhl.mobile.features.home.data.AvailableCheckinData;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager.CheckinServiceSelection;

public class CheckInTest extends AppTest {

	/**
	 * The JSON uses single quotes, which org.json's parser accepts; the middle venue has no id and
	 * must drop out, and distances are in metres, as the feet and miles asserted later show.
	 */
	private static final String FOURSQUARE_VENUES = "[{'venue':{'id':'4b1','name':'Scottrade Center','location':{'distance':100}}},"
			+ "{'venue':{'name':'No id','location':{}}},{'venue':{'id':'4b2','name':'Maggie','location':{'address':'2000 Market St','distance':500}}}]";

	/** The check-in services live as long as the app's process; a new one reads the stored accounts. */
	@After
	public void restartCheckinServices() throws Exception {
		Field instance = CheckinServicesManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulling the static field leaves the next getInstance to build a manager from whatever is
		// stored at that point; @After clears it too, so no manager outlives its test.
		instance.set(null, null);
	}

	/** A Foursquare account linked earlier, as FoursquareSettings stores it. */
	public static void linkFoursquare() {
		// These keys and the state value have to match what FoursquareSettings reads, or the
		// account counts as unlinked.
		RuntimeEnvironment.getApplication().getSharedPreferences("foursquare settings preferences", 0).edit()
				.putInt("foursquare settings pref auth state", 2).putString("foursquare settings pref auth token", "token")
				.putString("foursquare settings pref user name", "Sam Fan").commit();
	}

	/**
	 * ids and locations are parallel comma-separated lists: the nth id pairs with the nth venue
	 * name.
	 */
	private static void storeHistory(String ids, String locations) {
		RuntimeEnvironment.getApplication().getSharedPreferences(CheckInActivity.PREFS_FILE_NAME, 0).edit()
				.putString(CheckInActivity.PREF_CHECKIN_IDS, ids).putString(CheckInActivity.PREF_LOCATIONS, locations).commit();
	}

	/** Buttons that start screens from their own threads. */
	public static Intent waitForStarted(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it found; getNextStartedActivity
		// takes the intent off Robolectric's queue, so it must be saved on the poll that finds it.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The text of every row of the screen's list, on screen or not. */
	private static String rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// Empty TextViews add nothing, which keeps blank fields from adding stray separators; a
		// TextView's children are never searched.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append('|');
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** History (a game of an earlier season, no longer in the feed, is left out), then a check-in for the current game: nearby venues, a note, the post (Foursquare can't be reached). */
	@Test
	public void historyAndCheckIn() throws Exception {
		// Three stored check-ins; the middle id is not in the feed, so its row is left out of the
		// history.
		storeHistory("2010021128,2009020512,2010021113", "Joe Louis Arena,Mellon Arena,Nationwide Arena");
		linkFoursquare();
		restartCheckinServices();
		CheckInActivity checkins = fromList(fromMenu(launchHome(), "Fan Zone"), "Check-in");
		waitFor(() -> textOf(checkins).contains("Check-in now"));
		// The current game comes first, then the past check-ins newest first, each with the venue
		// name stored for it.
		assertEquals("Red Wings vs. Blues|March 29, 2011|1,204|Check-in now|PAST CHECK-INS|"
				+ "Predators vs. Red Wings|Joe Louis Arena|March 27, 2011|W 4-3 OT|"
				+ "Red Wings vs. Blue Jackets|Nationwide Arena|March 25, 2011|L 2-3|", rows(checkins));

		withText(checkins.findViewById(R.id.list), "Check-in now").performClick();
		Intent toLocations = waitForStarted(checkins);
		// The current game's id travels in the intent inside a serialized AvailableCheckinData.
		assertEquals("2010021129", ((AvailableCheckinData) toLocations.getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN)).id);
		LocationsActivity locations = start(LocationsActivity.class, toLocations);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(38.6268);
		fix.setLongitude(-90.2026);
		// After this GPS fix the venue search cannot reach the service, so a Server Error popup is
		// the expected outcome.
		shadowOf((LocationManager) locations.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor(() -> "Server Error".equals(popupTitle()));

		// What Foursquare answers when it can be reached; a venue without an id is left out.
		locations.onLocationsLoaded(new NearbyLocationsData(new JSONArray(FOURSQUARE_VENUES), CheckinServiceSelection.FOURSQUARE, fix));
		settle();
		// 100 m shows as 328.1 ft and 500 m as 0.31 mi; the venue without an id has no row.
		assertEquals("Scottrade Center|328.1 ft|Maggie|2000 Market St|0.31 mi|", rows(locations));
		CheckInPostActivity post = fromList(locations, "0.31 mi");
		assertEquals("Check-in\nCheck-in\nMaggie\n2000 Market St\nFoursquare\n", textOf(post));
		((EditText) post.findViewById(R.id.checkin_post_activity_input)).setText("Go Wings!");
		TwitterTest.titlebarRight(post).performClick();
		// Posting cannot reach the service, so "Check-in failed" is the expected outcome; the note
		// is typed only to fill the form.
		waitFor(() -> "Check-in failed".equals(popupTitle()));
	}

	/** Without a linked service the check-in is refused, and Authorize opens the social settings. */
	@Test
	public void checkInWithoutServiceAsksToAuthorize() throws Exception {
		restartCheckinServices();
		CheckInActivity checkins = fromList(fromMenu(launchHome(), "Fan Zone"), "Check-in");
		// With no stored history the list shows its empty text, and with no linked account the tap
		// is refused.
		waitFor(() -> textOf(checkins).contains("No past check-ins"));
		withText(checkins.findViewById(R.id.list), "Check-in now").performClick();
		waitFor(() -> "Not authorized".equals(popupTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(SocialSettingsActivity.class.getName(), waitForStarted(checkins).getComponent().getClassName());
	}

	/** Venue check-in, as Home starts it for a venue-only event: once sent, the history shows it after the earlier ones. */
	@Test
	public void venueCheckInJoinsHistory() throws Exception {
		storeHistory("2010021128", "Joe Louis Arena");
		linkFoursquare();
		restartCheckinServices();
		Activity home = launchHome();
		Node venue = new Node("Location");
		venue.addChild(new Node("Name", "Scottrade Center"));
		venue.addChild(new Node("Id", ""));
		AvailableCheckinData event = new AvailableCheckinData(NodeFactory.nodeFromBytes(("<Checkin><HomeTeam Name='Blues'/>"
				+ "<AwayTeam Name='Red Wings'/><Event>true</Event><VenueName>Scottrade Center</VenueName></Checkin>").getBytes()), "2010021129");
		// A venue check-in skips the list screens and starts the post screen directly, which
		// follow then picks up from Home.
		CheckinServicesManager.getInstance(home).requestVenueCheckinSync(home, event, new Location(venue));
		CheckInPostActivity post = follow(home);
		// Calling onCheckinSent directly skips the network; the post screen then starts the
		// check-in list.
		post.onCheckinSent(null);
		CheckInActivity checkins = follow(post);
		waitFor(() -> textOf(checkins).contains("Checked-in"));
		// After a sent check-in for the current game, the summary button is off.
		assertFalse(checkins.findViewById(R.id.checkin_activity_summary_button).isEnabled());
		// The new entry comes after the stored one and carries the venue name from the Location
		// built above.
		assertTrue(rows(checkins).endsWith("PAST CHECK-INS|Predators vs. Red Wings|Joe Louis Arena|March 27, 2011|W 4-3 OT|"
				+ "Red Wings vs. Blues|Scottrade Center|March 29, 2011|"));
	}

	/** Game ids key the games (a repeated id keeps the later game), "Available" in any case, the event reads away vs. home. */
	@Test
	public void checkinsDataRules() throws Exception {
		// Id 1 appears twice, and the later Ducks game replaces Old; "True" and "TRUE" both read
		// as available, while "yes" does not.
		CheckinsData data = new CheckinsData(NodeFactory.nodeFromBytes(("<Checkins><CurrentGameId>2</CurrentGameId>"
				+ game("1", "True", "Old") + game("2", "yes", "Kings") + game("1", "TRUE", "Ducks") + "</Checkins>").getBytes()));
		assertEquals(2, data.size());
		assertEquals("Ducks vs. Red Wings", data.get("1").event);
		assertTrue(data.get("1").available);
		// current_id comes from CurrentGameId, 2, whose Available value of "yes" reads as false.
		assertFalse(data.get(data.current_id).available);
	}

	private static String game(String id, String available, String away) {
		return "<Game Id='" + id + "' Available='" + available + "'><HomeTeam Name='Red Wings'/><AwayTeam Name='" + away + "'/></Game>";
	}
}
