/*
 * Parses the home XML node into a state, alerts, list mode, game ids and the check-in, offseason,
 * score bar and stat box sections. Game ids are read before the check-in section is built, because
 * that section takes the current game id as its own id. Every section is built whatever the state
 * value is.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class HomeData
{
	public String previousGameId;
	public String currentGameId;
	
	
	public HomeState state;
	public ArrayList<HomeAlert> alerts;
	public ListState list_state;
	
	public ScoreBar scoreBar;
	public StatBox stats;
	
	public AvailableCheckinData check_in;
	public OffseasonData offseasonData;
	
	
	private static final String NODE_GAMES = "Games";
	private static final String NODE_ALERTS = "Alerts";
	private static final String NODE_ALERT = "Alert";
	private static final String NODE_STATE = "State";
	
	private static final String NODE_PREV = "Previous";
	private static final String NODE_CURR = "Current";
	
	private static final String NODE_BAR = "ScoreBar";
	private static final String NODE_STATS = "StatBox";
	private static final String NODE_OFF = "Offseason";
	
	
	public enum HomeState
	{
		PREVIEW,
		RECAP,
		CURRENT,
		OFFSEASON;

		public static HomeState fromString(String s) {
			// "P", "R" and "O" map to PREVIEW, RECAP and OFFSEASON, and anything else, such as "C"
			// or "", falls to CURRENT; s must not be null since equals is called on it.
			return s.equals("P") ? PREVIEW : (s.equals("R") ? RECAP : (s.equals("O") ? OFFSEASON : CURRENT));
		}
	}
	
	public enum ListState
	{
		MEDIA,
		TWITTER,
		HIGHLIGHTS;
		
		public static ListState fromString(String s)
		{
			// "M" gives MEDIA, "T" gives TWITTER, and any other code gives HIGHLIGHTS.
			return s.equals("M") ? MEDIA : ( s.equals("T") ? TWITTER : HIGHLIGHTS);
		}
	}
	
	public HomeData(Node homeNode)
	{
		initAlerts(homeNode.getChildWithName(NODE_ALERTS));
		initGameIds(homeNode.getChildWithName(NODE_GAMES));
		
		this.state = HomeState.fromString(homeNode.getTextForChild(NODE_STATE));
		
		// Without a List child, list_state stays null.
		if (homeNode.hasChildWithName("List"))
		{
			this.list_state = ListState.fromString(homeNode.getTextForChild("List"));
		}
		
		// Must come after initGameIds, or currentGameId would still be null here.
		this.check_in = new AvailableCheckinData(homeNode.getChildWithName("Checkin"), this.currentGameId);
		this.offseasonData = new OffseasonData(homeNode.getChildWithName(NODE_OFF));
		this.scoreBar = new ScoreBar(homeNode.getChildWithName(NODE_BAR));
		this.stats = new StatBox(homeNode.getChildWithName(NODE_STATS));
	}
	
	private void initAlerts(Node alertsNode)
	{
		// Presized to the number of Alert children, so adding them does not grow the list.
		this.alerts = new ArrayList<HomeAlert>(alertsNode.countChildrenWithName(NODE_ALERT));
		
		for (Node alertNode : alertsNode.getChildrenWithName(NODE_ALERT))
		{
			this.alerts.add(new HomeAlert(alertNode));
		}
	}
	
	private void initGameIds(Node gamesNode)
	{
		this.currentGameId = gamesNode.getTextForChild(NODE_CURR);
		this.previousGameId = gamesNode.getTextForChild(NODE_PREV);
	}

}
