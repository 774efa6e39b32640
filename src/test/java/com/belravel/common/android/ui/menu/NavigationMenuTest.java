/*
 * Checks the navigation menu. Opening it on Home must show the first twelve config entries in
 * order. Tapping an entry must start its screen with the entry's title, address or config file in
 * the intent. The entry opened last must show selected.
 */
package com.belravel.common.android.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;

import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.facebook.android.R;

public class NavigationMenuTest extends AppTest {

	/**
	 * Twelve button ids, in the order the titles below are checked.
	 */
	private static final int[] BUTTONS = { R.id.navigation_menu_button_1, R.id.navigation_menu_button_2, R.id.navigation_menu_button_3,
			R.id.navigation_menu_button_4, R.id.navigation_menu_button_5, R.id.navigation_menu_button_6, R.id.navigation_menu_button_7,
			R.id.navigation_menu_button_8, R.id.navigation_menu_button_9, R.id.navigation_menu_button_10, R.id.navigation_menu_button_11,
			R.id.navigation_menu_button_12 };

	/**
	 * Taps the menu's toggle and returns the menu view; the test calls it again before each later
	 * tap on an entry.
	 */
	private static View open(HomeActivity home) {
		View menu = home.findViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		return menu;
	}

	@Test
	public void showsTheFirstTwelveConfigItemsAndHandsOnTheirFields() throws Exception {
		HomeActivity home = launchHome();
		View menu = open(home);
		String[] titles = { "Media", "Gametracker", "Schedule", "Statistics", "Team", "Live", "Radio", "Tickets", "Hockey IQ", "Website", "Fan Zone", "Messages" };
		for (int i = 0; i < BUTTONS.length; i++)
			assertEquals(titles[i], ((Button) menu.findViewById(BUTTONS[i])).getText().toString());

		// AltName given: the web screen's title; absent: the entry's title.
		withText(menu, "Website").performClick();
		// The started intent is read without starting the web screen.
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals("Red Wings", web.getStringExtra("Web activity extra title"));
		assertEquals("http://localhost:8642/site.html", web.getStringExtra("Web activity extra url"));
		withText(open(home), "Fan Zone").performClick();
		Intent sub = shadowOf(home).getNextStartedActivity();
		// Fan Zone passes its own title, the case with no AltName, along with the address of its
		// raw config resource.
		assertEquals("Fan Zone", sub.getStringExtra("submenu activity extra title"));
		assertEquals("android.resource://com.belravel.nhl.redwings/raw/submenu_fanzone", sub.getStringExtra("submenu activity extra config file"));

		// The entry opened last shows selected.
		assertTrue(open(home).findViewById(R.id.navigation_menu_button_11).isSelected());
	}
}
