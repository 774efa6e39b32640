/*
 * Drives the team screens end to end: the roster is opened from the home menu, its skater column
 * headers are clicked to re-sort, the view switches to coaches and to lines, and player screens
 * are opened from both. Each test starts fresh through openTeam. The order checks compare
 * substrings of the text that rows builds from the list, so they depend on the row format seen in
 * the first assertion.
 */
package com.belravel.nhl.mobile.features.team;

import static com.belravel.nhl.mobile.features.statistics.StatisticsTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;
import com.belravel.nhl.mobile.features.team.lines.LinesActivity;
import com.belravel.nhl.mobile.features.team.sortroster.SortableRosterActivity;

public class TeamTest extends AppTest {

	/**
	 * Waits for the goalie row, which is the last one in the list, so that the skater rows above
	 * it are in place before any sorting or text check.
	 */
	static SortableRosterActivity openTeam() throws Exception {
		SortableRosterActivity roster = fromMenu(launchHome(), "Team");
		waitFor(() -> rows(roster, R.id.list).contains("Jimmy Howard"));
		return roster;
	}

	/**
	 * Each constant is the end of one skater's row followed by the start of the other's, so
	 * contains tells which of the two is listed first. In the starting list, the first skater row
	 * ends in 62 and the next one begins with 40, which matches LIDSTROM_FIRST.
	 */
	static final String LIDSTROM_FIRST = "62 |\n40   Henrik Zetterberg", ZETTERBERG_FIRST = "80 |\n5   Nicklas Lidstrom";

	/**
	 * Position 0 is the SKATERS heading and position 1 holds the skater column headers, so only
	 * the skaters are re-sorted. The click goes to a header view the adapter makes anew, not to
	 * one shown on screen.
	 */
	static void sortBy(SortableRosterActivity roster, int frame) {
		ListView list = (ListView) roster.findViewById(R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(frame).performClick();
	}

	/**
	 * Counts the child views of the lines frame, which the test expects to be 4 for forwards, 3
	 * for defensemen and 2 for goalies.
	 */
	static int frameRows(LinesActivity lines) {
		return ((ViewGroup) lines.findViewById(R.id.lines_activity_frame)).getChildCount();
	}

	@Test
	public void sortableRosterSortsByColumnShowsCoachesAndOpensPlayer() throws Exception {
		SortableRosterActivity roster = openTeam();
		// rows joins each row's texts with spaces and ends the row with " |\n". In the starting
		// order the ▲ sits on NAME, and the goalies have their own header row with W and GAA.
		assertEquals("SKATERS |\n# NAME \u25b2 POS GP G PTS |\n5   Nicklas Lidstrom D 79 16 62 |\n40   Henrik Zetterberg LW 80 24 80 |\n"
				+ "GOALIES |\n# NAME \u25b2 POS GP W GAA |\n35   Jimmy Howard G 63 37 2.79 |\n", rows(roster, R.id.list));

		// frame_2 is the column the list starts sorted on, so the first click turns the order
		// around and the second click restores it.
		sortBy(roster, R.id.stat_group_header_cell_frame_2);
		assertTrue(rows(roster, R.id.list).contains(ZETTERBERG_FIRST));
		sortBy(roster, R.id.stat_group_header_cell_frame_2);
		assertTrue(rows(roster, R.id.list).contains(LIDSTROM_FIRST));

		roster.findViewById(R.id.sort_roster_activity_right).performClick();
		// equals rather than contains, because the right segment must replace the player rows with
		// nothing but the coach rows.
		waitFor(() -> rows(roster, R.id.list).equals("Mike Ross Head Coach |\nPaul Dunn Assistant Coach |\n"));
		roster.findViewById(R.id.sort_roster_activity_left).performClick();
		PlayerActivity player = fromList(roster, "Jimmy Howard");
		// The opened player screen must receive the goalie's id through EXTRA_ID.
		assertEquals("8470103", player.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
	}

	@Test
	public void sortingByAnotherColumnStartsAscendingAndNumberSortsByNumberRank() throws Exception {
		SortableRosterActivity roster = openTeam();
		sortBy(roster, R.id.stat_group_header_cell_frame_2);
		sortBy(roster, R.id.stat_group_header_cell_frame_2);
		// A newly chosen column starts ascending. For the numbers 5 and 40, a numeric order keeps
		// LIDSTROM_FIRST, whereas comparing them as text would put "40" first.
		sortBy(roster, R.id.stat_group_header_cell_frame_0);
		assertTrue(rows(roster, R.id.list).contains(LIDSTROM_FIRST));
		// frame_6 also starts ascending, and clicking it again reverses the order.
		sortBy(roster, R.id.stat_group_header_cell_frame_6);
		assertTrue(rows(roster, R.id.list).contains(LIDSTROM_FIRST));
		sortBy(roster, R.id.stat_group_header_cell_frame_6);
		assertTrue(rows(roster, R.id.list).contains(ZETTERBERG_FIRST));
	}

	@Test
	public void linesShowForwardsDefenceGoaliesAndOpenPlayers() throws Exception {
		SortableRosterActivity roster = openTeam();
		roster.findViewById(R.id.team_activity_titlebar_segmented_lines).performClick();
		// follow takes the activity that the Lines segment started. Forwards are the group shown
		// at first, with four child views in the frame.
		LinesActivity lines = follow(roster);
		waitFor(() -> textOf(lines).contains("Henrik Zetterberg"));
		assertTrue(textOf(lines).contains("Henrik Zetterberg\nG:\n24\nPTS:\n80\nA:\n56\n+/-:\n+8\nPavel Datsyuk\nG:\n23\n"));
		assertEquals(4, frameRows(lines));

		lines.findViewById(R.id.lines_button_defensemen).performClick();
		assertEquals(3, frameRows(lines));
		assertTrue(textOf(lines).contains("Nicklas Lidstrom\nG:\n16\nPTS:\n62\nA:\n46\n+/-:\n-2\nBrian Rafalski\n"));

		lines.findViewById(R.id.lines_button_goalies).performClick();
		assertEquals(2, frameRows(lines));
		assertTrue(textOf(lines).contains("Jimmy Howard\nGP:\n63\nGAA:\n2.79\nW:\n37\nSV%:\n.908\nChris Osgood\n"));
		// The goalie frame opens the player screen, whose rows appear only after loading, hence
		// the wait.
		lines.findViewById(R.id.lines_player_goalie_frame).performClick();
		PlayerActivity howard = follow(lines);
		waitFor(() -> rows(howard, R.id.list).contains("Syracuse"));

		lines.findViewById(R.id.lines_button_forwards).performClick();
		lines.findViewById(R.id.lines_player_center_frame).performClick();
		follow(lines);
		// The player opened from the center frame is expected to fail to load, ending in the
		// Server Error popup instead of a player list.
		waitFor(() -> "Server Error".equals(popupTitle()));

		lines.findViewById(R.id.team_activity_titlebar_segmented_roster).performClick();
		// The roster segment starts a new roster activity; only the started intent's class is
		// checked, not a running activity.
		assertEquals(SortableRosterActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
	}
}
