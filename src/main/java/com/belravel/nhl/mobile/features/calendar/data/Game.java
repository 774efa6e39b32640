/*
 * Reads one Game element after Event's constructor has received the same node. A ParseException
 * propagates to the caller; GameCalendarData then leaves that game out. The home and replay values
 * default to false and 0 when their attributes are absent.
 */
package com.belravel.nhl.mobile.features.calendar.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinTeam;

import java.text.ParseException;

/**
 * A game on the schedule: attributes Date, Id, Home, Type and Replays (the replay count), with the
 * Opponent team and the Result, Network and Time texts as children.
 */
public class Game extends Event
{
	private static final String ATTR_ID = "Id";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_REPLAYS = "Replays";
	private static final String NODE_OPPONENT = "Opponent";
	private static final String NODE_RESULT = "Result";
	private static final String NODE_NETWORK = "Network";
	private static final String NODE_TIME = "Time";
	
	public enum Type
	{
		SCHEDULED, FINAL
	}
	
	public String id;
	public boolean is_home;
	public Type type;
	public CheckinTeam opponent;
	public String result;
	public String network;
	public String time;
	public int replay_count;
	public boolean has_replays;
	
	public Game(Node node) throws ParseException
	{
		super(node);
		id = node.getAttributeWithName(ATTR_ID);
		is_home = node.getBooleanAttributeWithName(ATTR_HOME);
		// valueOf needs exactly "SCHEDULED" or "FINAL"; any other text, including other letter
		// case, throws IllegalArgumentException.
		type = Type.valueOf(node.getAttributeWithName(ATTR_TYPE));
		replay_count = node.getIntAttributeWithName(ATTR_REPLAYS, 0);
		// Example: Replays="3" gives replay_count 3 and has_replays true; no attribute gives 0 and
		// false.
		has_replays = replay_count > 0;
		opponent = new CheckinTeam(node.getChildWithName(NODE_OPPONENT));
		result = node.getTextForChild(NODE_RESULT);
		network = node.getTextForChild(NODE_NETWORK);
		// A missing Result, Network or Time child leaves its field null.
		time = node.getTextForChild(NODE_TIME);
	}
}
