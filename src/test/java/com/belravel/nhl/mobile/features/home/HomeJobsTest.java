/*
 * Drives the home screen through its states and checks what each part shows and which screen each
 * tap starts. Each test launches home on home.xml, or reloads it from an edited copy through show,
 * which always runs loadWithNode, populate and settle in that order. Taps are judged by the intent
 * Robolectric queued, read through click and started. List content is read through rows and texts,
 * which flatten every TextView under a row. Some state outlives a test (BaseConfig.VENUE_MODE,
 * check-in authorization, shared preferences), so the venue mode is set back to AUTO and
 * authorization is revoked afterwards.
 */
package com.belravel.nhl.mobile.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.c2dm.C2DMReceiverTest;
import com.belravel.nhl.mobile.features.fanzone.checkin.LocationsActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapActivity;
import com.belravel.nhl.mobile.features.home.data.AvailableCheckinData;
import com.belravel.nhl.mobile.features.live.cameras.CameraSelectionActivity;
import com.belravel.nhl.mobile.features.messages.MessageActivity;
import com.belravel.nhl.mobile.features.more.notifications.NotificationSettingsActivity;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.features.web.WebActivity;

/** Home's jobs on the stand-in's home.xml: a preview day, game 2010021128 final, 2010021129 next. */
public class HomeJobsTest extends AppTest {
	/**
	 * Intent extra key under which the box score and recap screens receive a game id; the
	 * assertions read it back from the started intent.
	 */
	private static final String GAME_ID = "Gametracker activity extra game id";

	@Test
	public void startShowsScoreBarStatBoxButtonsAndList() throws Exception {
		HomeActivity home = launchHome();
		// The expected string runs from the score bar through the stat box to the two button
		// labels, so their order on screen is pinned as well as their text.
		assertTrue(textOf(home).contains("NSH 3 - 4 DET   Final/OT\nRed Wings 2010-11\nRecord 45-22-9\nPoints 99\nGoals For 249\nPREVIOUS GAME\nGAME PREVIEW"));
		// rows ends every row with "|", so the final "|" belongs to the last row; the section
		// headers Latest and Team News are rows of their own.
		assertEquals("Latest|Pregame Live Apr 05, 2011|Wings clinch home ice Apr 05, 2011|Postgame: Coach Babcock Apr 05, 2011|Team News|Zetterberg day-to-day Apr 02, 2011|", rows(home));
	}

	@Test
	public void previewDayButtonsOpenPreviousBoxScoreAndPreview() throws Exception {
		HomeActivity home = launchHome();
		// On a preview day the left button opens the previous game, 2010021128, in the box score
		// rather than the upcoming one.
		assertEquals("2010021128", click(home, R.id.home_activity_button_left, BoxScoreActivity.class).getStringExtra(GAME_ID));
		home.findViewById(R.id.home_activity_button_right).performClick();
		// follow moves to the started preview screen, and shows polls until the text appears, so
		// content loaded after the screen starts is still caught.
		shows(follow(home), "Red Wings visit Blues on a four-game streak");
	}

	@Test
	public void buttonsFollowEachState() throws Exception {
		HomeActivity home = launchHome();
		// Each state and list code pair reloads home with only those two values changed; with R
		// and M both buttons point at the next game, 2010021129, the left one at its box score and
		// the right one at its recap.
		show(home, "R", "M");
		assertTrue(textOf(home).contains("GAMETRACKER\nGAME RECAP"));
		assertEquals("2010021129", click(home, R.id.home_activity_button_left, BoxScoreActivity.class).getStringExtra(GAME_ID));
		assertEquals("2010021129", click(home, R.id.home_activity_button_right, RecapActivity.class).getStringExtra(GAME_ID));

		show(home, "C", "T");
		assertTrue(textOf(home).contains("COMPOSE TWEET\nGAMETRACKER"));
		// In this state the left button composes a post with the append-hashtag extra set, while
		// the right button still opens the box score of 2010021129.
		assertTrue(click(home, R.id.home_activity_button_left, TwitterPostActivity.class).getBooleanExtra("Twitter post activity extra append hashtag", false));
		assertEquals("2010021129", click(home, R.id.home_activity_button_right, BoxScoreActivity.class).getStringExtra(GAME_ID));

		// The venue mode is a static setting, so setting INSIDE here changes what the next show
		// produces; it is set back to AUTO before the off-season case.
		BaseConfig.VENUE_MODE = BaseConfig.VenueMode.INSIDE;
		show(home, "C", "H");
		assertTrue(textOf(home).contains("LIVE VIDEO\nGAMETRACKER"));
		// Inside the venue the left button opens camera selection for the current game, under that
		// screen's own extra key.
		assertEquals("2010021129", click(home, R.id.home_activity_button_left, CameraSelectionActivity.class).getStringExtra("camera selection activity extra game id"));
		BaseConfig.VENUE_MODE = BaseConfig.VenueMode.AUTO;

		show(home, "O", "M");
		// Code O hides the in-season view and shows the off-season dates instead; its right button
		// starts nothing, so the queue of started activities stays empty.
		assertEquals(View.GONE, home.findViewById(R.id.home_activity_view_in_season).getVisibility());
		assertTrue(textOf(home).contains("NHL Draft\nJune 24, 2011\nFree agency opens\nJuly 1, 2011\nTraining camp opens"));
		home.findViewById(R.id.home_activity_button_right).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void listItemOpensItsScreen() throws Exception {
		// Each row is tapped on its own home launch, so the two taps never see each other's
		// started intents.
		Activity news = fromList(launchHome(), "Zetterberg day-to-day");
		// The news row passes its article id, and the opened article then loads that article's
		// body.
		assertEquals("502", news.getIntent().getStringExtra("news article extra article id"));
		shows(news, "left practice early with a sore knee");
		// A live-now event plays as on the live-events screen.
		Activity live = fromList(launchHome(), "Pregame Live");
		assertEquals("rtmp://localhost/live/pregame", live.getIntent().getStringExtra(WebActivity.EXTRA_URL));
	}

	@Test
	public void listFollowsStateAndVenue() throws Exception {
		HomeActivity home = launchHome();
		show(home, "C", "T");
		// With list code T the list is headed by the latest posts instead of the news.
		assertTrue(rows(home).startsWith("LATEST TWEETS|DetroitRedWings 10:02 PM Zetterberg in OT!"));
		BaseConfig.VENUE_MODE = BaseConfig.VenueMode.INSIDE;
		show(home, "C", "H");
		// Inside the venue with list code H the list holds replay sections; a replay row opens
		// camera selection with that replay's id, 3002 for this row.
		assertTrue(rows(home).startsWith("Second Period|Zetterberg goal Zetterberg from the slot"));
		assertEquals("3002", fromList(home, "Howard save").getIntent().getStringExtra("Camera seelction extra replay id"));
		BaseConfig.VENUE_MODE = BaseConfig.VenueMode.AUTO;
	}

	@Test
	public void checkinPromptChecksInAndCloses() throws Exception {
		HomeActivity home = launchHome();
		// The prompt shows the running check-in count and names the upcoming game as the place to
		// check in.
		assertTrue(textOf(home).contains("1,204 and counting...\nCheck in to STL vs. DET"));
		CheckinServicesManager checkins = CheckinServicesManager.getInstance(home);
		// Authorization is made synchronously so the tap below finds a service; the finally block
		// revokes it even when an assertion fails.
		checkins.authorizeFacebookPlacesSync(home, NO_LISTENER, false);
		try {
			home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();
			// The location screen starts asynchronously after the tap, so the test waits for a
			// queued intent before reading it.
			waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
			// The check-in data carries the game id 2010021129 and marks that it came from home.
			AvailableCheckinData checkin = (AvailableCheckinData) started(home, LocationsActivity.class).getSerializableExtra("Locations activity data check in");
			assertEquals("2010021129", checkin.id);
			assertTrue(checkin.came_from_home);
		} finally {
			checkins.deauthorizeFacebookPlaces(home, NO_LISTENER);
		}
		// Closing hides the whole prompt, not only the button.
		home.findViewById(R.id.home_activity_checkin_prompt_close).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.home_activity_checkin_prompt).getVisibility());
	}

	@Test
	public void checkinPromptRules() throws Exception {
		HomeActivity home = launchHome();
		// Both services are revoked first, so the check-in tap below meets the not-authorized path
		// whatever earlier tests left behind.
		CheckinServicesManager.getInstance(home).deauthorizeFoursquare(NO_LISTENER);
		CheckinServicesManager.getInstance(home).deauthorizeFacebookPlaces(home, NO_LISTENER);
		// An event shows its own title and description.
		Node event = homeDoc();
		// Setting Event to true switches the prompt from the game form to the event's own title
		// and description.
		event.getChildWithName("Checkin").getChildWithName("Event").text = "true";
		show(home, event);
		assertTrue(textOf(home).contains("Red Wings at Blues\nCheck in to the game"));
		// Without a check-in service the user is offered the social settings.
		home.findViewById(R.id.home_activity_checkin_prompt_checkin).performClick();
		// The popup appears asynchronously, so the check polls the latest popup's title until it
		// reads Not authorized.
		waitFor(() -> "Not authorized".equals(popupTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// settle lets the click's follow-up work run before the started intent is read.
		settle();
		started(home, SocialSettingsActivity.class);
		// A game already checked in to offers no prompt.
		home.getSharedPreferences("Check in activity preferences", Context.MODE_PRIVATE).edit()
				.putString("Check in activity preference check in game ids", "2010021128,2010021129").commit();
		show(home, homeDoc());
		assertEquals(View.GONE, home.findViewById(R.id.home_activity_checkin_prompt).getVisibility());
	}

	@Test
	public void oneTimeAlertShowsOnceAndGoOpensItsLink() throws Exception {
		HomeActivity home = launchHome();
		// The one-time alert from home.xml shows on first launch with its message text.
		assertTrue(textOf(home).contains("Playoff tickets go on sale Friday at 10 AM."));
		Intent web = click(home, R.id.alert_view_go, WebActivity.class);
		assertEquals("Playoff Tickets", web.getStringExtra("Web activity extra title"));
		assertEquals("http://localhost:8642/playoffs.html", web.getStringExtra("Web activity extra url"));
		// A second launch of home hides the alert once it has been followed, which is what
		// one-time means here.
		assertEquals(View.GONE, launchHome().findViewById(R.id.yinz_menu_activity_alert).getVisibility());
	}

	@Test
	public void alertRules() throws Exception {
		HomeActivity home = launchHome();
		View alert = home.findViewById(R.id.yinz_menu_activity_alert);
		// Closing the alert hides it in place.
		home.findViewById(R.id.alert_view_close).performClick();
		assertEquals(View.GONE, alert.getVisibility());
		// The same alert, not one-time and without a link: shown again, without its go button.
		Node doc = homeDoc();
		Node a = doc.getChildWithName("Alerts").getChildWithName("Alert");
		// OneTime false lets the same alert show again after being closed, and an empty Url leaves
		// go nothing to open.
		a.getChildWithName("OneTime").text = "false";
		a.getChildWithName("Url").text = "";
		show(home, doc);
		assertEquals(View.VISIBLE, alert.getVisibility());
		// INVISIBLE rather than GONE hides the go button but keeps its space in the alert layout.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.alert_view_go).getVisibility());
	}

	@Test
	public void newMessagesPromptOpensInbox() throws Exception {
		// A last-viewed mark of 0 and an install mark of 1 leave every message in the feed after
		// both marks, which here counts two.
		messagePrefs("0", "1");
		HomeActivity home = launchHome();
		assertTrue(textOf(home).contains("You have 2 new messages."));
		// The prompt's go button opens the inbox; started fails the test if any other screen
		// starts.
		click(home, R.id.home_activity_message_prompt_go, MessageActivity.class);
	}

	@Test
	public void newMessagesCountsAfterLastViewAndInstall() throws Exception {
		// First run: installed now, so the older messages are not new.
		HomeActivity home = launchHome();
		// When the count is zero the prompt is hidden entirely.
		assertEquals(View.GONE, home.findViewById(R.id.home_activity_message_prompt).getVisibility());
		// Last viewed at message 311's time: only 312 is new.
		messagePrefs("1301162400000", "1");
		// Reloading reads the message marks again, so the count follows the new preferences
		// without a new launch.
		show(home, homeDoc());
		// A count of one uses the singular wording.
		assertTrue(textOf(home).contains("You have 1 new message."));
	}

	@Test
	public void pushPromptOnFirstStartOpensNotificationSettings() throws Exception {
		// freshInstall is called first so home starts as on a first run, which is when the push
		// prompt appears.
		new C2DMReceiverTest().freshInstall();
		HomeActivity home = launchHome();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Push Notifications", shadowOf(prompt).getTitle());
		// The positive button opens notification settings with the flag marking that they were
		// opened from the popup.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(started(home, NotificationSettingsActivity.class).getBooleanExtra("Notifications enabled from popup", false));
	}

	@Test
	public void pushPromptCancelIsRemembered() throws Exception {
		new C2DMReceiverTest().freshInstall();
		HomeActivity home = launchHome();
		// The negative button opens nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertNull(shadowOf(home).getNextStartedActivity());
		// reset clears the latest dialog Robolectric tracks, so the null check below sees only
		// what the second launch shows; no dialog there means the cancel was stored.
		ShadowAlertDialog.reset();
		launchHome();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Listener with empty callbacks for authorization calls whose outcome the tests read
	 * elsewhere.
	 */
	private static final CheckinServicesManager.ServiceAuthorizationListener NO_LISTENER = new CheckinServicesManager.ServiceAuthorizationListener() {
		public void onServiceAuthorized(boolean ok, CheckinServicesManager.CheckinServiceSelection s, boolean popup) {
		}

		public void onServiceDeauthorized(CheckinServicesManager.CheckinServiceSelection s) {
		}
	};

	/**
	 * Writes both message marks as strings into the preferences home reads; commit writes
	 * synchronously, so the values are in place before the next load.
	 */
	private static void messagePrefs(String lastViewed, String installed) {
		RuntimeEnvironment.getApplication().getSharedPreferences("message activity preferences", Context.MODE_PRIVATE).edit()
				.putString("message activity preference last viewed date", lastViewed)
				.putString("message activity preference original date", installed).commit();
	}

	private static Node homeDoc() throws Exception {
		// Reads home.xml anew on each call, so edits to one returned Node never reach another.
		return NodeFactory.nodeFromBytes(Files.readAllBytes(new File(DATA, "home.xml").toPath()));
	}

	/** Home populated from home.xml with another state and list code. */
	private static void show(HomeActivity home, String state, String list) throws Exception {
		Node doc = homeDoc();
		// Only the State and List texts change; everything else stays as home.xml has it.
		doc.getChildWithName("State").text = state;
		doc.getChildWithName("List").text = list;
		show(home, doc);
	}

	private static void show(HomeActivity home, Node doc) throws Exception {
		// The node is loaded before populate builds the views from it, and settle then runs queued
		// work so the views are final before assertions.
		home.loadWithNode(doc);
		home.populate();
		settle();
	}

	/**
	 * Clicks a view and returns the intent it started, failing when a different screen started.
	 */
	private static Intent click(Activity a, int view, Class<?> opens) {
		a.findViewById(view).performClick();
		return started(a, opens);
	}

	private static Intent started(Activity a, Class<?> type) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
		// is checked once; with nothing queued it returns null and the next line throws.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void shows(Activity a, String text) throws Exception {
		waitFor(() -> textOf(a).contains(text));
	}

	/** The home list's rows, each row's texts joined by spaces and ended by "|". */
	private static String rows(HomeActivity home) {
		ListView list = (ListView) home.findViewById(R.id.list);
		StringBuilder b = new StringBuilder();
		// Each row is built straight from the adapter with no recycled view, so rows off screen
		// are included; trim drops the space texts leaves after the last text, so a row with texts
		// A and B gives "A B|".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(texts(list.getAdapter().getView(i, null, list)).trim()).append('|');
		return b.toString();
	}

	private static String texts(View v) {
		// Button extends TextView, so button labels count too; each text is followed by one space.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		String s = "";
		// Leaf views that are not TextViews add nothing, and groups add their children's texts in
		// child order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
