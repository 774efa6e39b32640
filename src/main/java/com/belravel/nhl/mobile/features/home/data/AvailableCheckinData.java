/*
 * Holds one check-in offer, built either from a CheckinGame or from a parsed XML node. The node
 * constructor takes its id from the caller, parses both teams and composes the matchup string. The
 * game constructor copies only a few fields from the game.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinGame;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinTeam;

import java.io.Serializable;

public class AvailableCheckinData implements Serializable
{
	/**
	 * Fixed so serialized instances stay readable across builds; serializing also needs the
	 * referenced CheckinTeam and CheckinGame objects to be serializable.
	 */
	private static final long serialVersionUID = -5263106724664987244L;
	
	
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_DATE = "Date";
	private static final String NODE_COUNT = "Count";
	
	public String id;
	/**
	 * Neither constructor assigns this, so it stays null until set from outside.
	 */
	public Type type;
	
	
	public boolean available;
	public boolean non_game_event;
	/**
	 * Defaults to true and is only overridden when the node has a VenueOnly child.
	 */
	public boolean venue_only = true;
	
	
	public CheckinTeam away_team;
	public CheckinTeam home_team;
	public String game_string;
	public String date_formatted;
	public String time_formatted;
	public String count;
	
	// whether or not the check in occurred from the home screen
	public boolean came_from_home;
	
	// the game object (only for if it is a fan zone activity)
	public CheckinGame game;
	
	
	public String date;
	public String venue;
	public String title;
	public String description;
	
	public enum Type
	{
		HOME_ACTIVITY,
		CHECKIN_ACTIVITY
	}
	
	/**
	 * Team, title, venue and description fields stay null here, and venue_only keeps its true
	 * default.
	 */
	public AvailableCheckinData(CheckinGame game)
	{
		this.game = game;
		
		this.id = game.id;
		this.available = game.available;
		this.date = game.date;
		this.count = game.count;
		this.game_string = game.event;
	}
	
	public AvailableCheckinData(Node available_checkin_node, String current_game_id)
	{
		// The id comes from the caller, such as HomeData's current game id, not from the node.
		this.id = current_game_id;
		this.available = available_checkin_node.getBooleanChildWithName("Available");
		this.date = available_checkin_node.getTextForChild(NODE_DATE);
		
		Node home_node = available_checkin_node.getChildWithName(NODE_HOME);
		Node away_node = available_checkin_node.getChildWithName(NODE_AWAY);
		
		this.home_team = new CheckinTeam(home_node);
		this.away_team = new CheckinTeam(away_node);
		// Away team first: away name A and home name B give "A vs. B".
		this.game_string = this.away_team.name + " vs. " + this.home_team.name;
		
		
		this.count = available_checkin_node.getTextForChild(NODE_COUNT);
		this.non_game_event = available_checkin_node.getBooleanChildWithName("Event");
		this.title = available_checkin_node.getTextForChild("Title");
		this.description = available_checkin_node.getTextForChild("Description");
		this.venue = available_checkin_node.getTextForChild("VenueName");
		
		if (available_checkin_node.hasChildWithName("VenueOnly"))
		{
			this.venue_only = available_checkin_node.getBooleanChildWithName("VenueOnly");
		}
	}
	
}
