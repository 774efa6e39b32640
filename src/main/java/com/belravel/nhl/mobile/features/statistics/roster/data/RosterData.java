/*
 * Parses the team statistics feed. The Team child becomes a RosterTeam, Results becomes a list of
 * RosterGame with two headings, and each Group becomes a RosterSection in document order.
 */
package com.belravel.nhl.mobile.features.statistics.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The team statistics feed: the team summary, its recent results and the player sections.
 */
public class RosterData implements Serializable
{
	private static final long serialVersionUID = 2592386943808346134L;
	
	private static final String NODE_TEAM = "Team";
	private static final String NODE_RESULTS = "Results";
	private static final String NODE_GROUP = "Group";
	
	public RosterTeam team;
	public Results results;
	/**
	 * One section per Group child; empty when there are none.
	 */
	public ArrayList<RosterSection> sections = new ArrayList<RosterSection>();
	
	public RosterData(Node node)
	{
		team = new RosterTeam(node.getChildWithName(NODE_TEAM));
		results = new Results(node.getChildWithName(NODE_RESULTS));
		for (Node n : node.getChildrenWithName(NODE_GROUP))
			sections.add(new RosterSection(n));
	}
	
	/**
	 * The recent games in feed order, with the two headings of their header row.
	 */
	public static class Results extends ArrayList<RosterGame>
	{
		private static final long serialVersionUID = -8865195062095295535L;
		
		private static final String ATTR_LEFT_HEADING = "LeftHeading";
		private static final String ATTR_RIGHT_HEADING = "RightHeading";
		private static final String NODE_GAME = "Game";
		
		public String left_heading;
		public String right_heading;
		
		/**
		 * The implicit no-argument ArrayList constructor runs first, so the list starts empty
		 * before the headings and games are read.
		 */
		public Results(Node node)
		{
			left_heading = node.getAttributeWithName(ATTR_LEFT_HEADING);
			right_heading = node.getAttributeWithName(ATTR_RIGHT_HEADING);
			// Games keep feed order, so index 0 is the first Game child.
			for (Node n : node.getChildrenWithName(NODE_GAME))
				super.add(new RosterGame(n));
		}
	}
}
