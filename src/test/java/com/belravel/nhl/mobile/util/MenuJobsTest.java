/*
 * Walks the home navigation menu and the Fan Zone sub-menus, checking which activity class each
 * entry starts, and checks the launch of an outside app by its component. The menu order is
 * checked twice, against the buttons table and against the Item nodes read from the menu's XML
 * config, so a change to either must be made in both. Sub-menu rows are read and clicked through
 * the adapter's own views by the private rows and tap helpers. Shared static config that a test
 * changes is restored afterwards.
 */
package com.belravel.nhl.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.config.Config;

/** The navigation menu, the sub-menus and the partner app launch, from Home. */
public class MenuJobsTest extends AppTest {

	@Test
	public void navigationMenuOpensEachEntrysScreen() throws Exception {
		HomeActivity home = launchHome();
		String[][] buttons = { { "Media", "MediaActivity" }, { "Gametracker", "GametrackerScheduleActivity" }, { "Schedule", "CalendarActivity" },
				{ "Statistics", "RosterActivity" }, { "Team", "SortableRosterActivity" }, { "Live", "LiveEventsActivity" }, { "Radio", "RadioActivity" },
				{ "Tickets", "TicketsActivity" }, { "Hockey IQ", "HockeyIQActivity" }, { "Website", "WebActivity" }, { "Fan Zone", "SubMenuActivity" },
				{ "Messages", "MessageActivity" } };
		for (String[] b : buttons) {
			Activity screen = fromMenu(home, b[0]);
			// The entry title is the failure message, so a wrong class names the entry that opened
			// it. All entries open from the same home instance.
			assertEquals(b[0], b[1], screen.getClass().getSimpleName());
			if (b[0].equals("Website"))
				assertEquals("http://localhost:8642/site.html", screen.getIntent().getStringExtra("Web activity extra url"));
		}

		// Every Item of the file has its button, in order.
		ArrayList<String> titles = new ArrayList<String>();
		// Titles are read from each Item node through NavigationMenuEntry. The count must match
		// before the order is compared, so an Item added to the config fails here until buttons
		// lists it too.
		for (Node n : NodeFactory.nodeFromRawXmlResource(home, NavigationMenu.RESOURCE_ID_CONFIG_FILE).getChildrenWithName("Item"))
			titles.add(new NavigationMenuEntry(n).title);
		assertEquals(buttons.length, titles.size());
		for (int i = 0; i < buttons.length; i++)
			assertEquals(buttons[i][0], titles.get(i));
	}

	@Test
	public void subMenusListTheirConfigAndOpenEachEntry() throws Exception {
		SubMenuActivity fanZone = fromMenu(launchHome(), "Fan Zone");
		// find looks for the text under the given view, which checks that the title bar names the
		// sub-menu.
		assertNotNull(find(fanZone.findViewById(R.id.yinz_menu_activity_titlebar), "Fan Zone"));
		// Headings and item titles both appear, in list order, each followed by "|".
		assertEquals("Social|Twitter|Check-in|In the Arena|Replays|Jumbotron|Locator|Keepsake|Fan Reporting|Closed Captions|QR Code|Bypass|"
				+ "More|Partner App|More|", rows(fanZone));
		ListView list = (ListView) fanZone.findViewById(R.id.list);
		// Position 1 is the Twitter row, going by the order above; the test checks its subtitle
		// and a visible thumbnail that has a drawable.
		View twitter = list.getAdapter().getView(1, null, list);
		assertNotNull(find(twitter, "The latest tweets"));
		ImageView icon = (ImageView) twitter.findViewById(R.id.fanzone_row_thumb);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());

		String[][] opens = { { "The latest tweets", "TwitterActivity" }, { "Check in at the game", "CheckInActivity" },
				{ "Highlights from the game", "HighlightActivity" }, { "Get on the big screen", "JumbotronActivity" },
				{ "Find amenities", "LocatorActivity" }, { "Make a photo keepsake", "KeepsakeActivity" },
				{ "Report a problem", "NotificationActivity" }, { "Arena announcements", "ClosedCaptionActivity" },
				{ "Scan a code", "QrActivity" }, { "Order from your seat", "MainActivity" } };
		// fromList opens a row by its shown text and returns the started activity, whose class
		// must match the table.
		for (String[] o : opens)
			assertEquals(o[1], fromList(fanZone, o[0]).getClass().getSimpleName());

		// This row leads to a nested SubMenuActivity whose title bar reads "More".
		SubMenuActivity more = fromList(fanZone, "Settings and more");
		assertNotNull(find(more.findViewById(R.id.yinz_menu_activity_titlebar), "More"));
		String[][] moreOpens = { { "Social Settings", "SocialSettingsActivity" }, { "Application Settings", "ApplicationSettingsActivity" },
				{ "Notification Settings", "NotificationSettingsActivity" }, { "Feedback", "FeedbackActivity" },
				{ "Privacy Policy", "PrivacyPolicyActivity" }, { "Team Website", "WebActivity" } };
		for (String[] o : moreOpens)
			assertEquals(o[1], fromList(more, o[0]).getClass().getSimpleName());
	}

	@Test
	public void notificationSettingsHiddenWhenDisabled() throws Exception {
		SubMenuActivity fanZone = fromMenu(launchHome(), "Fan Zone");
		// Config.NOTIFICATIONS_ENABLED is static and persists across tests in the same run, so it
		// is saved here and put back in finally even when the assertion fails. It is changed after
		// Fan Zone opens but before the More sub-menu is built from it.
		boolean enabled = Config.NOTIFICATIONS_ENABLED;
		Config.NOTIFICATIONS_ENABLED = false;
		try {
			// Without headers (UseHeaders false) and without the notification settings entry.
			assertEquals("Social Settings|Application Settings|Feedback|Privacy Policy|Team Website|", rows(fromList(fanZone, "Settings and more")));
		} finally {
			Config.NOTIFICATIONS_ENABLED = enabled;
		}
	}

	@Test
	public void partnerAppLaunchesOrOffersItsDownload() throws Exception {
		SubMenuActivity fanZone = fromMenu(launchHome(), "Fan Zone");
		// With checkActivities on, starting the partner's intent fails because nothing resolves
		// it, and that failure brings up the download popup. reset clears any older dialog, so the
		// latest dialog is the one from this tap.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowAlertDialog.reset();
		tap(fanZone, "Partner App");
		settle();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Partner App Not Found", shadowOf(popup).getTitle());
		assertEquals("This phone does not appear to have Partner App installed. Would you like to download it now?", shadowOf(popup).getMessage());
		// The positive button's download goes through WebActivity, as the started intent's
		// component and URL extra show.
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent market = shadowOf(fanZone).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), market.getComponent().getClassName());
		assertEquals("http://localhost:8642/partner.html", market.getStringExtra("Web activity extra url"));

		ComponentName partner = new ComponentName("com.example.partner", "com.example.partner.MainActivity");
		ResolveInfo installed = new ResolveInfo();
		installed.activityInfo = new ActivityInfo();
		installed.activityInfo.packageName = partner.getPackageName();
		installed.activityInfo.name = partner.getClassName();
		// Registers the partner as installed for an ACTION_MAIN intent that names its component,
		// the same form the launch is then checked to have. Once it resolves, the tap starts the
		// app directly and makes no popup; assertNull can show that only because of the reset just
		// before.
		shadowOf(fanZone.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).setComponent(partner), installed);
		ShadowAlertDialog.reset();
		tap(fanZone, "Partner App");
		Intent launch = shadowOf(fanZone).getNextStartedActivity();
		assertEquals(partner, launch.getComponent());
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Taps the list row that shows the text, without starting what it opens. */
	private static void tap(Activity a, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** A sub-menu's rows, headings and item titles, each ended by "|". */
	private static String rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.fanzone_row_title);
			b.append((title != null ? title : (TextView) row.findViewById(R.id.list_item_header_simple_header)).getText()).append('|');
		}
		return b.toString();
	}
}
