/*
 * Holds one list entry as a tagged union. Each constructor fills exactly one of group_header,
 * section, player or coach and fixes type to match, and the adapter reads only the field that type
 * names.
 */
package com.belravel.nhl.mobile.features.team.sortroster;

import com.belravel.nhl.mobile.features.statistics.roster.data.RosterPlayer;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterSection;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterTeam;
import com.belravel.nhl.mobile.features.team.sortroster.data.Coach;

public class SortRosterRow {

	public enum Type  {
		Group,
		SortHeader,
		Player,
		Coach,
	}
	
	public Type type;
	
	public RosterTeam team;
	public String group_header;
	public RosterSection section;
	public RosterPlayer player;
	public Coach coach;
	public SortRosterRow(RosterPlayer player, int shaded_col) {
		this.player = player;
		this.type = Type.Player;
	}
	
	public SortRosterRow(RosterSection playerGroup, int shaded_col) {
		this.section = playerGroup;
		this.type = Type.SortHeader;
	}
	
	public SortRosterRow(String header) {
		this.group_header = header;
		this.type = Type.Group;
	}
	
	public SortRosterRow(Coach coach) {
		this.coach = coach;
		this.type = Type.Coach;
	}
}
