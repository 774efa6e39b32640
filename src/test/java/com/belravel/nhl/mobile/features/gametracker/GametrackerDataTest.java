/*
 * Checks how the gametracker and home data classes read their XML documents. These cover schedule
 * sections, article type codes, box score, ice tracker, player and recap data, and the home
 * screen's state, list, alert and check-in fields. Documents are read from DATA through doc, which
 * can replace one piece of text first, so one file covers several codes. Two game ids recur:
 * 2010021128, which has overtime and replays, and 2010021129, which has no plays. Some tests also
 * open the matching activity through open to see how the parsed data shows on screen.
 */
package com.belravel.nhl.mobile.features.gametracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.facebook.android.R;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.gametracker.GametrackerActivity.ArticleType;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.data.BoxScoreData;
import com.belravel.nhl.mobile.features.gametracker.icetracker.IcetrackerActivity;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IceTrackerEvent;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IcetrackerData;
import com.belravel.nhl.mobile.features.gametracker.players.GamePlayerActivity;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerData;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerSection;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapData;
import com.belravel.nhl.mobile.features.gametracker.schedule.data.ScheduleData;
import com.belravel.nhl.mobile.features.gametracker.schedule.list.ScheduleRow;
import com.belravel.nhl.mobile.features.home.data.HomeData;

/**
 * Parsing rules of the gametracker and home data classes, on the stand-in's documents.
 */
public class GametrackerDataTest extends AppTest {

	/** A stand-in document, with one piece of its text replaced by another (e.g. another state code). */
	private static Node doc(String path, String from, String to) throws Exception {
		// The file is decoded as UTF-8 and encoded back the same way, so non-ASCII text survives
		// the replacement unchanged.
		String xml = new String(Files.readAllBytes(new File(DATA, path + ".xml").toPath()), "UTF-8");
		// Failing when the text to replace is absent keeps a changed data file from making a swap
		// do nothing while a test passes on the unswapped codes.
		assertTrue(xml.contains(from));
		return NodeFactory.nodeFromBytes(xml.replace(from, to).getBytes("UTF-8"));
	}

	private static Node doc(String path) throws Exception {
		// Reads a document unchanged through the same path as the replacing overload.
		return doc(path, "", "");
	}

	private static <T extends GametrackerActivity> T open(Class<T> type, String gameId) throws Exception {
		// Home is launched first, then the gametracker activity is started directly with the game
		// id extra, skipping the schedule.
		launchHome();
		T a = start(type, new Intent().putExtra(GametrackerActivity.EXTRA_GAME_ID, gameId));
		settle();
		return a;
	}

	@Test
	public void scheduleSectionsAndFinalFlag() throws Exception {
		ScheduleData schedule = new ScheduleData(doc("gametracker/schedule"));
		// The schedule has two sections: the first holds one game and the second holds two.
		assertEquals(2, schedule.size());
		assertEquals(1, schedule.get(0).size());
		assertEquals(2, schedule.get(1).size());
		// A row built from a game takes a final or scheduled type from that game, while a row
		// built from a whole section is a header.
		assertEquals(ScheduleRow.Type.GAME_FINAL, new ScheduleRow(schedule.get(0).get(0)).type);
		assertEquals(ScheduleRow.Type.GAME_SCHEDULED, new ScheduleRow(schedule.get(1).get(0)).type);
		assertEquals(ScheduleRow.Type.HEADER, new ScheduleRow(schedule.get(1)).type);
	}

	@Test
	public void articleTypeCodes() {
		assertEquals(ArticleType.RECAP, ArticleType.fromString("R"));
		assertEquals(ArticleType.PREVIEW, ArticleType.fromString("P"));
		// Codes other than R and P map to UNKNOWN rather than failing.
		assertEquals(ArticleType.UNKNOWN, ArticleType.fromString("F"));
	}

	@Test
	public void boxScoreOvertimeReplaysAndPlaysAreOptional() throws Exception {
		BoxScoreData overtime = new BoxScoreData(doc("gametracker/boxscore/2010021128"), "2010021128");
		// The overtime game has three replays, four play groups with three plays in the second
		// one, and three stat groups.
		assertTrue(overtime.box.hasOT && overtime.box.hasReplays);
		assertEquals(3, overtime.box.numReplays);
		assertEquals(4, overtime.plays.size());
		assertEquals(3, overtime.plays.get(1).size());
		assertEquals(3, overtime.stats.size());

		BoxScoreData upcoming = new BoxScoreData(doc("gametracker/boxscore/2010021129"), "2010021129");
		// For 2010021129 none of these are present and the play list is empty, and the parse still
		// succeeds.
		assertFalse(upcoming.box.hasOT || upcoming.box.hasReplays);
		assertEquals(0, upcoming.plays.size());
		BoxScoreActivity box = open(BoxScoreActivity.class, "2010021129");
		View score = ((ListView) box.findViewById(R.id.list)).getChildAt(0);
		// On screen the missing overtime removes the OT frame entirely (GONE), while the video
		// button only turns INVISIBLE and keeps its place in the row.
		assertEquals(View.GONE, score.findViewById(R.id.box_score_row_score_label_ot_frame).getVisibility());
		assertEquals(View.INVISIBLE, score.findViewById(R.id.box_score_row_score_button_video).getVisibility());
		// The adapter still counts five rows for this game, even though it has no plays.
		assertEquals(5, ((ListView) box.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void icetrackerEventCodesAndOvertime() throws Exception {
		IcetrackerData overtime = new IcetrackerData(doc("gametracker/icetracker/2010021128"), "2010021128");
		assertTrue(overtime.hasOT);
		// There are 22 events; the last one, at index 21, is an overtime goal by the client team.
		assertEquals(22, overtime.events.size());
		IceTrackerEvent last = overtime.events.get(21);
		assertEquals(IceTrackerEvent.Type.GOAL, last.type);
		assertEquals(IceTrackerEvent.Team.CLIENT, last.team);
		assertEquals(IceTrackerEvent.Period.OT, last.period);

		IcetrackerActivity ice = open(IcetrackerActivity.class, "2010021129");
		// With no overtime in game 2010021129, the OT filter button is both disabled and
		// unselected.
		assertFalse(ice.findViewById(R.id.icetracker_button_ot).isEnabled());
		assertFalse(ice.findViewById(R.id.icetracker_button_ot).isSelected());
		// Before any event, the counter shows zero for both teams, three spaces apart.
		assertEquals("DET 0   STL 0", ((TextView) ice.findViewById(R.id.icetracker_counter)).getText().toString());
	}

	@Test
	public void gamePlayersDefaultTeamSectionsAndColumns() throws Exception {
		GamePlayerData overtime = new GamePlayerData(doc("gametracker/players/2010021128"));
		// The final game defaults to the home team, while the game checked below defaults to the
		// away team.
		assertEquals(GamePlayerData.Team.Home, overtime.defaultTeam);
		GamePlayerSection skaters = overtime.awayTeam.get(0);
		assertEquals(2, skaters.size());
		// size and players.size are different counts for the same section: 2 and 3 here.
		assertEquals(3, skaters.players.size());
		skaters.incrementColumn();
		skaters.incrementColumn();
		// Two increments bring column back to 0, so the column index wraps around after the last
		// column.
		assertEquals(0, skaters.column);

		// Before the game: no players, so no section shows, on the away team (the default here).
		launchHome();
		GamePlayerActivity players = start(GamePlayerActivity.class, new Intent().putExtra(GamePlayerActivity.EXTRA_GAME_ID, "2010021129"));
		settle();
		assertTrue(players.findViewById(R.id.game_player_activity_button_away).isSelected());
		assertEquals(0, ((ListView) players.findViewById(R.id.game_player_activity_list)).getAdapter().getCount());
	}

	@Test
	public void recapGalleryCountAndVideoRecap() throws Exception {
		RecapData recap = new RecapData(doc("gametracker/recap/2010021128"), "2010021128");
		// galleryCount keeps the text read from the document, so it is compared as the string 12
		// rather than as a number.
		assertEquals("12", recap.galleryCount);
		assertTrue(recap.available && recap.videoRecapAvailable);
	}

	@Test
	public void homeStateAndListCodes() throws Exception {
		HomeData home = new HomeData(doc("home"));
		assertEquals(HomeData.HomeState.PREVIEW, home.state);
		assertEquals(HomeData.ListState.MEDIA, home.list_state);
		// Each swap replaces the P state code in one home document to reach another state: R gives
		// recap, O offseason and C current.
		assertEquals(HomeData.HomeState.RECAP, new HomeData(doc("home", "<State>P<", "<State>R<")).state);
		assertEquals(HomeData.HomeState.OFFSEASON, new HomeData(doc("home", "<State>P<", "<State>O<")).state);
		assertEquals(HomeData.HomeState.CURRENT, new HomeData(doc("home", "<State>P<", "<State>C<")).state);
		// The list code is swapped the same way, starting from M for media.
		assertEquals(HomeData.ListState.TWITTER, new HomeData(doc("home", "<List>M<", "<List>T<")).list_state);
		assertEquals(HomeData.ListState.HIGHLIGHTS, new HomeData(doc("home", "<List>M<", "<List>H<")).list_state);
		// Removing the whole List element leaves list_state null rather than giving it a default.
		assertNull(new HomeData(doc("home", "<List>M</List>", "")).list_state);
	}

	@Test
	public void homeAlertsCheckinAndCounts() throws Exception {
		HomeData home = new HomeData(doc("home"));
		assertEquals(1, home.alerts.size());
		assertTrue(home.alerts.get(0).hasUrl && home.alerts.get(0).one_time);
		String url = home.alerts.get(0).url;
		// Blanking the alert's URL text turns hasUrl false, so hasUrl depends on the URL having
		// content, not only on the element being there.
		assertFalse(new HomeData(doc("home", url, "")).alerts.get(0).hasUrl);

		// The check-in is for the current game; its HomeTeam is the home team whatever the local names say.
		assertEquals("2010021129", home.check_in.id);
		assertEquals("STL", home.check_in.home_team.tricode);
		assertEquals("Detroit Red Wings vs. St. Louis Blues", home.check_in.game_string);
		assertFalse(home.check_in.venue_only);
		// Removing the VenueOnly element makes venue_only true, so a missing value reads as true
		// while an explicit false reads as false.
		assertTrue(new HomeData(doc("home", "<VenueOnly>false</VenueOnly>", "")).check_in.venue_only);

		// Offseason entries and stats are each read as three items.
		assertEquals(3, home.offseasonData.size());
		assertEquals(3, home.stats.size());
	}
}
