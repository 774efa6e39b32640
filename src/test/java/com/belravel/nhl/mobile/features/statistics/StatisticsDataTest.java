/*
 * Parses small hand-made feeds with the standings, roster and player data classes and checks their
 * ordering, flags and grouping. `xml` wraps the body in a `Doc` root so that several sibling
 * elements form one document. `teams` renders a standings list as space-separated names, with "*"
 * after the client team. `team` builds one team element from a name and raw attribute text.
 */
package com.belravel.nhl.mobile.features.statistics;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerData;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterData;
import com.belravel.nhl.mobile.features.statistics.standings.data.Standing;
import com.belravel.nhl.mobile.features.statistics.standings.data.StandingsData;

/** Parsing rules of the statistics data classes. */
public class StatisticsDataTest extends AppTest {

	static Node xml(String body) throws Exception {
		return NodeFactory.nodeFromBytes(("<Doc>" + body + "</Doc>").getBytes("UTF-8"));
	}

	static String teams(ArrayList<Standing> standings) {
		String s = "";
		for (Standing t : standings)
			s += t.team + (t.is_client_team ? "* " : " ");
		// Each name is followed by a space, or "* ", so the trailing space is trimmed.
		return s.trim();
	}

	static String team(String name, String ranks) {
		return "<Team Name=\"" + name + "\" " + ranks + "/>";
	}

	@Test
	public void standingsKeepDivisionsInFeedOrderAndRankConferenceAndLeague() throws Exception {
		StandingsData data = new StandingsData(xml("<Conference><Division Name=\"Central\">"
				+ team("DET", "Client=\"true\" DivRank=\"1\" ConfRank=\"2\" LeagueRank=\"3\"") + team("CHI", "ConfRank=\"3\" LeagueRank=\"4\"")
				+ "</Division><Division>" + team("SJS", "ConfRank=\"1\" LeagueRank=\"1\"") + "</Division></Conference>"
				+ "<Conference><Division>" + team("PHI", "ConfRank=\"1\" LeagueRank=\"2\"") + "</Division></Conference>"));
		// One entry per `Conference` element.
		assertEquals(2, data.size());
		assertEquals("Central", data.get(0).get(0).name);
		// The division keeps feed order, DET then CHI; only DET has a `DivRank`, and DET is
		// starred from `Client="true"`.
		assertEquals("DET* CHI", teams(data.get(0).get(0)));
		// Conference teams are ordered by `ConfRank` across its divisions: SJS 1, DET 2, CHI 3.
		assertEquals("SJS DET* CHI", teams(data.get(0).conf_teams));
		// League teams are ordered by `LeagueRank` across both conferences: SJS 1, PHI 2, DET 3,
		// CHI 4.
		assertEquals("SJS PHI DET* CHI", teams(data.league_teams));
	}

	@Test
	public void rosterReadsGamesAndSectionsWithTheirColumnGroups() throws Exception {
		RosterData data = new RosterData(xml("<Team><Stats/></Team>"
				+ "<Results><Game Id=\"1\" Home=\"true\"/><Game Id=\"2\"/></Results>"
				+ "<Group><StatsGroup><Stat Name=\"GP\"/></StatsGroup><StatsGroup><Stat Name=\"PIM\"/></StatsGroup>"
				+ "<Player Id=\"7\"><StatsGroup><Stat>80</Stat></StatsGroup><StatsGroup><Stat>4</Stat></StatsGroup></Player><Player Id=\"8\"/></Group>"
				+ "<Group/>"));
		// `Home="true"` reads as true; a game without the attribute reads as false.
		assertTrue(data.results.get(0).home);
		assertFalse(data.results.get(1).home);
		// Every `Group` becomes a section, including the empty one, which has no players.
		assertEquals(2, data.sections.size());
		assertTrue(data.sections.get(1).players.isEmpty());
		// A section's size is its number of `StatsGroup` column groups, here 2.
		assertEquals(2, data.sections.get(0).size());
		assertEquals("PIM", data.sections.get(0).get(1).columns.get(0).name);
		assertEquals("8", data.sections.get(0).players.get(1).id);
		// Player 7's second group has one stat, 4, read as `stat0`. Player 8 has no groups but is
		// still listed.
		assertEquals("4", data.sections.get(0).players.get(0).get(1).stat0);
	}

	@Test
	public void playerReadsPhotosFlagShotRecentGamesAndSeasons() throws Exception {
		String card = "<Player><ShootCatch Name=\"Catches\">L</ShootCatch></Player><Social/>";
		PlayerData data = new PlayerData(xml(card + "<HasPhotos>true</HasPhotos><RecentGames><StatsGroup><Stat Name=\"SA\"/></StatsGroup>"
				+ "<Game Id=\"11\" Home=\"true\"/><Game Id=\"12\"/></RecentGames>"
				+ "<Group><Season Year=\"2009-10\"/><Season Year=\"2010-11\"/></Group><Group/>"));
		assertTrue(data.has_photos);
		// The label comes from the `Name` attribute and the value from the element text.
		assertEquals("Catches L", data.player_card.shoot_catch.name + " " + data.player_card.shoot_catch.value);
		// Recent games hold one column group and the two games after it, each with its home flag.
		assertEquals(1, data.recent_game_stats.size());
		assertEquals(2, data.recent_game_stats.games.size());
		assertTrue(data.recent_game_stats.games.get(0).is_home);
		assertFalse(data.recent_game_stats.games.get(1).is_home);
		assertEquals(2, data.stat_sections.size());
		// Each `Group` is a stat section, so the empty second one still counts. Seasons keep feed
		// order.
		assertEquals("2010-11", data.stat_sections.get(0).seasons.get(1).year);

		// With no `HasPhotos`, no recent games and no `Group`, the flag is false and both
		// collections are empty.
		PlayerData none = new PlayerData(xml(card + "<RecentGames/>"));
		assertFalse(none.has_photos);
		assertEquals(0, none.recent_game_stats.size());
		assertTrue(none.stat_sections.isEmpty());
	}
}
