/*
 * Parses a box score response into the score box, the team stat lines and the play sections,
 * walking the node once. The Box and Stats elements are single children, while every Plays child
 * becomes its own section. Each nested class reads one element. The nested types implement
 * Serializable so the whole object serializes with its GametrackerData base.
 */
package com.belravel.nhl.mobile.features.gametracker.boxscore.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.GametrackerData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Box score of one game: the score box, the team stats and the plays grouped under headings.
 */
public class BoxScoreData extends GametrackerData
{
	private static final long serialVersionUID = -3355907260624532117L;
	
	private static final String NODE_BOX = "Box";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_STAT = "Stat";
	private static final String NODE_PLAYS = "Plays";
	private static final String NODE_PLAY = "Play";
	private static final String ATTR_HEADING = "Heading";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_AWAY = "Away";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_TEAM = "Team";
	
	public BoxScoreBox box;
	public ArrayList<Stat> stats = new ArrayList<Stat>();
	public ArrayList<PlaySection> plays = new ArrayList<PlaySection>();
	
	public BoxScoreData(Node node, String gameId)
	{
		super(gameId);
		
		box = new BoxScoreBox(node.getChildWithName(NODE_BOX));
		// Only Stat children inside Stats are read, in document order.
		for (Node n : node.getChildWithName(NODE_STATS).getChildrenWithName(NODE_STAT))
			stats.add(new Stat(n));
		// Plays children may repeat, and they become sections in document order.
		for (Node n : node.getChildrenWithName(NODE_PLAYS))
			plays.add(new PlaySection(n));
	}
	
	/**
	 * One team stat line: a label, with the away and home values kept as strings.
	 */
	public static class Stat implements Serializable
	{
		private static final long serialVersionUID = 2150326498271164437L;
		
		public String name;
		public String away;
		public String home;
		
		public Stat(Node node)
		{
			name = node.getAttributeWithName(ATTR_NAME);
			away = node.getAttributeWithName(ATTR_AWAY);
			home = node.getAttributeWithName(ATTR_HOME);
		}
	}
	
	/**
	 * Plays under one heading, e.g. the scoring of one period. The text of a Play is its
	 * description.
	 */
	public static class PlaySection extends ArrayList<Play>
	{
		private static final long serialVersionUID = -7601234457861003420L;
		
		public String heading;
		
		public PlaySection(Node node)
		{
			heading = node.getAttributeWithName(ATTR_HEADING);
			// Plays keep document order, and children not named Play are skipped.
			for (Node n : node.getChildrenWithName(NODE_PLAY))
				add(new Play(n));
		}
	}
	
	public static class Play implements Serializable
	{
		private static final long serialVersionUID = 8861527790412330195L;
		
		public String time;
		public String team;
		public String text;
		
		public Play(Node node)
		{
			time = node.getAttributeWithName(ATTR_TIME);
			team = node.getAttributeWithName(ATTR_TEAM);
			text = node.text;
		}
	}
}
