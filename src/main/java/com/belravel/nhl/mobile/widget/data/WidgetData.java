/*
 * Parses the widget feed's root node into public fields. State and updatePeriod are always read.
 * The Game, Media and Preview sections each become a nested holder whose constructor reads its own
 * child texts and nested nodes. All values stay feed strings except the state enum and the period.
 */
package com.belravel.nhl.mobile.widget.data;

import com.belravel.common.android.xml.Node;

/**
 * The widget feed: its state, the refresh period in milliseconds, and the Game, Media and
 * Preview sections; a section absent from the feed stays null.
 */
public class WidgetData
{
	private static final String NODE_STATE = "State";
	private static final String NODE_UPDATE_PERIOD = "UpdatePeriod";
	private static final String NODE_GAME = "Game";
	private static final String NODE_MEDIA = "Media";
	private static final String NODE_PREVIEW = "Preview";

	public enum State
	{
		OFFSEASON,
		PREVIEW,
		FINAL,
		GAME;
	}

	public State state;
	public long updatePeriod;

	public Game gameData;
	public Media mediaData;
	public Preview previewData;

	public WidgetData(Node root)
	{
		// valueOf needs the exact constant name, such as GAME; other text throws
		// IllegalArgumentException, and a missing State child, read as null, throws
		// NullPointerException.
		this.state = State.valueOf(root.getTextForChild(NODE_STATE));
		// A missing or non-numeric UpdatePeriod makes parseLong throw NumberFormatException, which
		// fails the whole parse.
		this.updatePeriod = Long.parseLong(root.getTextForChild(NODE_UPDATE_PERIOD));

		if (root.hasChildWithName(NODE_GAME))
			this.gameData = new Game(root.getChildWithName(NODE_GAME));
		if (root.hasChildWithName(NODE_MEDIA))
			this.mediaData = new Media(root.getChildWithName(NODE_MEDIA));
		if (root.hasChildWithName(NODE_PREVIEW))
			this.previewData = new Preview(root.getChildWithName(NODE_PREVIEW));
	}

	public static class Game
	{
		public String state1;
		public String state2;
		public Team awayTeam;
		public Team homeTeam;

		public Game(Node n)
		{
			this.state1 = n.getTextForChild("State1");
			this.state2 = n.getTextForChild("State2");
			// A present Game section needs AwayTeam and HomeTeam children, since Team reads from
			// the node it is given; a missing text child only leaves that field null.
			this.awayTeam = new Team(n.getChildWithName("AwayTeam"));
			this.homeTeam = new Team(n.getChildWithName("HomeTeam"));
		}
	}

	public static class Team
	{
		public String score;
		public String stat;
		public String triCode;

		public Team(Node n)
		{
			// The tri-code comes from an attribute, and score and stat from child texts, all kept
			// as strings, so a blank score stays blank.
			this.triCode = n.getAttributeWithName("TriCode");
			this.score = n.getTextForChild("Score");
			this.stat = n.getTextForChild("Stat");
		}
	}

	public static class Media
	{
		public String description;
		public String headline;
		public String team;

		public Media(Node n)
		{
			this.description = n.getTextForChild("Description");
			this.headline = n.getTextForChild("Headline");
			this.team = n.getTextForChild("Team");
		}
	}

	public static class Preview
	{
		public String stat;
		public String team;
		public Line line1;
		public Line line2;

		public Preview(Node n)
		{
			this.stat = n.getTextForChild("Stat");
			this.team = n.getTextForChild("Team");
			// As with teams, Line1 and Line2 must be present; a missing segment inside a line
			// reads as null.
			this.line1 = new Line(n.getChildWithName("Line1"));
			this.line2 = new Line(n.getChildWithName("Line2"));
		}
	}

	public static class Line
	{
		public String segment1;
		public String segment2;
		public String segment3;

		public Line(Node n)
		{
			this.segment1 = n.getTextForChild("Segment1");
			this.segment2 = n.getTextForChild("Segment2");
			this.segment3 = n.getTextForChild("Segment3");
		}
	}
}
