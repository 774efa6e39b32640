/*
 * Drives the roster, standings and player pages against the served fixture data and compares the
 * lists as text. `rows` renders each adapter row by building a fresh row view and joining the text
 * of its visible views. This covers rows scrolled off screen, and follows the adapter's current
 * state rather than the views on screen. `openRoster` waits until the goalie rows have loaded
 * before any check runs.
 */
package com.belravel.nhl.mobile.features.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;
import com.belravel.nhl.mobile.features.statistics.roster.RosterActivity;
import com.belravel.nhl.mobile.features.statistics.standings.StandingsActivity;

public class StatisticsTest extends AppTest {

	/** The shown text of each row the list's adapter holds, a row a line. */
	public static String rows(Activity a, int listId) {
		String s = "";
		for (int i = 0; i < ((ListView) a.findViewById(listId)).getAdapter().getCount(); i++)
			s += shown(row(a, listId, i)) + "|\n";
		return s;
	}

	static String shown(View v) {
		String s = "";
		// A hidden view hides its whole subtree, so nothing under it is shown.
		if (v.getVisibility() != View.VISIBLE)
			return s;
		if (v instanceof TextView)
			return ((TextView) v).getText().length() == 0 ? s : ((TextView) v).getText() + " ";
		// Children are visited depth-first in layout order, so a row's text follows its layout,
		// not the order in which it is displayed.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// A null convert view makes the adapter build a new row. The clicks below on such rows
		// work only through listeners the adapter attaches while building it.
		return list.getAdapter().getView(i, null, list);
	}

	static RosterActivity openRoster() throws Exception {
		RosterActivity roster = fromMenu(launchHome(), "Statistics");
		waitFor(() -> rows(roster, R.id.list).contains("Jimmy Howard"));
		return roster;
	}

	@Test
	public void rosterShowsTeamGamesAndPlayersAndOpensThem() throws Exception {
		RosterActivity roster = openRoster();
		String rows = rows(roster, R.id.list);
		assertTrue(rows, rows.startsWith("Detroit Red Wings 3rd West 1st Central W 47 OTL 10 GF 261 L 25 PTS 104 GA 241 |\n"
				+ "RECENT GAMES RESULT |\nMar 27 vs Nashville W 4-3 OT |\nMar 25 @ Columbus L 2-3 |\nGP G A PTS SKATERS |\n"
				+ "80 24 56 80 40 Henrik Zetterberg |\n79 16 46 62 5 Nicklas Lidstrom |\nGP W GAA SV% GOALIES |\n63 37 2.79 .908 35 Jimmy Howard |"));

		// Game rows open the box score with that game's id, and player rows open the player page
		// with that player's id.
		BoxScoreActivity box = fromList(roster, "Nashville");
		assertEquals("2010021128", box.getIntent().getStringExtra("Gametracker activity extra game id"));
		PlayerActivity player = fromList(roster, "Jimmy Howard");
		assertEquals("8470103", player.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
	}

	@Test
	public void rosterHeaderCyclesItsSectionsColumnsAndWraps() throws Exception {
		RosterActivity roster = openRoster();
		// Row 4 is the skaters header: team 0, recent-games header 1, two games 2 and 3. One click
		// moves the skaters to their next column group; the goalies keep theirs.
		row(roster, R.id.list, 4).findViewById(R.id.stats_group_header_cell_button).performClick();
		String rows = rows(roster, R.id.list);
		assertTrue(rows, rows.contains("+/- PIM SOG SKATERS |\n+8 40 255 40 Henrik Zetterberg |\n-2 20 193 5 Nicklas Lidstrom |"));
		assertTrue(rows, rows.contains("GP W GAA SV% GOALIES |"));
		// A second click wraps back to the first column group, so the skaters have exactly two
		// groups.
		row(roster, R.id.list, 4).findViewById(R.id.stats_group_header_cell_button).performClick();
		assertTrue(rows(roster, R.id.list).contains("GP G A PTS SKATERS |\n80 24 56 80 40 Henrik Zetterberg |"));
	}

	@Test
	public void standingsByDivisionConferenceLeagueWithStatGroupsAndRosterSwitch() throws Exception {
		RosterActivity roster = openRoster();
		roster.findViewById(R.id.statistics_activity_titlebar_segmented_standings).performClick();
		// Switching to standings finishes the roster screen.
		assertTrue(roster.isFinishing());
		StandingsActivity standings = follow(roster);
		int list = R.id.standings_activity_list;
		waitFor(() -> rows(standings, list).contains("Detroit"));
		String rows = rows(standings, list);
		assertTrue(rows, rows.startsWith("Central DIVISION GP W L OTL PTS More |\n1 Detroit 82 47 25 10 104 |\n2 Nashville 82 44 27 11 99 |\n"
				+ "3 Chicago 82 44 29 9 97 |\nNorthwest DIVISION GP W L OTL PTS More |\n1 Vancouver "));

		standings.findViewById(R.id.standings_activity_button_conf).performClick();
		rows = rows(standings, list);
		assertTrue(rows, rows.startsWith("Western CONFERENCE GP W L OTL PTS More |\n1 Vancouver 82 54 19 9 117 |\n2 San Jose 82 48 25 9 105 |\n3 Detroit "));
		// The row with no visible text between eighth and ninth place separates them within the
		// conference list.
		assertTrue(rows, rows.contains("8 Calgary 82 41 29 12 94 |\n|\n9 Minnesota 82 39 35 8 86 |\nEastern CONFERENCE "));

		standings.findViewById(R.id.standings_activity_button_league).performClick();
		// The header of row 0 cycles the league's stat columns, and a second click returns to the
		// first set.
		row(standings, list, 0).findViewById(R.id.standings_row_header_button).performClick();
		rows = rows(standings, list);
		assertTrue(rows, rows.startsWith("LEAGUE GF GA L10 STRK More |\n1 Vancouver 262 185 7-2-1 W2 |\n2 Washington 224 197 8-1-1 W4 |\n"));
		row(standings, list, 0).findViewById(R.id.standings_row_header_button).performClick();
		assertTrue(rows(standings, list).startsWith("LEAGUE GP W L OTL PTS More |\n1 Vancouver 82 54 19 9 117 |\n"));

		standings.findViewById(R.id.statistics_activity_titlebar_segmented_roster).performClick();
		assertEquals(RosterActivity.class.getName(), shadowOf(standings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playerPageStatsNotesGamesPhotosAndShare() throws Exception {
		PlayerActivity player = fromList(openRoster(), "Henrik Zetterberg");
		waitFor(() -> rows(player, R.id.list).contains("Njurunda"));
		assertEquals("Henrik Zetterberg 40 Left Wing Detroit Red Wings Oct 9, 1980 (Njurunda, SWE) 1999, 7th round, 210th 5'11\" 195 30 Shoots L Photos |\n"
				+ "G A PTS +/- RECENT GAMES |\n2 1 3 +2 Mar 27 vs. NSH |\n0 1 1 -1 Mar 25 @ CBJ |\n"
				+ "GP G A PTS REGULAR SEASON |\n74 23 47 70 2009-10 DET |\n80 24 56 80 2010-11 DET |\n", rows(player, R.id.list));

		player.findViewById(R.id.player_activity_titlebar_segmented_notes).performClick();
		// Notes hide the stats list and show the notes text; Stats shows the list again.
		assertEquals(View.GONE, player.findViewById(R.id.list).getVisibility());
		assertTrue(textOf(player).contains("40\nLeft Wing\nDrafted by Detroit in 1999.\nA two-way forward"));
		player.findViewById(R.id.player_activity_titlebar_segmented_stats).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.list).getVisibility());

		BoxScoreActivity box = fromList(player, "NSH");
		assertEquals("2010021128", box.getIntent().getStringExtra("Gametracker activity extra game id"));

		// Row 0 is the player card, which holds the Photos button; the gallery is opened by type
		// and player id.
		row(player, R.id.list, 0).findViewById(R.id.player_row_player_button_photos).performClick();
		Intent photos = shadowOf(player).getNextStartedActivity();
		assertEquals("PLAYER", photos.getStringExtra("Photo thumbs activity extra gallery type"));
		assertEquals("8470101", photos.getStringExtra("Photo thumbs activity extra player id"));

		((ViewGroup) player.findViewById(R.id.titlebar_view_left)).getChildAt(0).performClick();
		settle();
		// The first share choice starts a chooser, and the email intent is read from the chooser's
		// `EXTRA_INTENT`.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent email = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Henrik Zetterberg of the Detroit Red Wings. http://localhost:8642/site.html?player=8470101", email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
