/*
 * Parses the icetracker response: the client and other teams from their own children, the HasOT
 * flag, and every Event child in document order. It extends GametrackerData, so a tab can compare
 * gameId before reusing the data. Team is Serializable so that the whole object can be serialized.
 */
package com.belravel.nhl.mobile.features.gametracker.icetracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.GametrackerData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Icetracker data of one game: the client and other team, whether the game went to overtime, and
 * the events on the rink in feed order.
 */
public class IcetrackerData extends GametrackerData
{
	private static final long serialVersionUID = 7336452902151984213L;
	
	private static final String NODE_CLIENT = "ClientTeam";
	private static final String NODE_OTHER = "OtherTeam";
	private static final String NODE_OT = "HasOT";
	private static final String NODE_EVENT = "Event";
	
	public Team clientTeam;
	public Team otherTeam;
	public boolean hasOT;
	public ArrayList<IceTrackerEvent> events = new ArrayList<IceTrackerEvent>();
	
	public IcetrackerData(Node node, String gameId)
	{
		super(gameId);
		
		clientTeam = new Team(node.getChildWithName(NODE_CLIENT));
		otherTeam = new Team(node.getChildWithName(NODE_OTHER));
		// The flag comes from the feed and does not depend on whether any event has period OT.
		hasOT = node.getBooleanChildWithName(NODE_OT);
		for (Node n : node.getChildrenWithName(NODE_EVENT))
			events.add(new IceTrackerEvent(n));
	}
	
	/**
	 * Name and tricode of one side. triCode labels the lines of IcetrackerCounter and
	 * IcetrackerTable.
	 */
	public static class Team implements Serializable
	{
		private static final long serialVersionUID = -5521770342187394166L;
		
		public String name;
		public String triCode;
		
		public Team(Node node)
		{
			name = node.getAttributeWithName("Name");
			triCode = node.getAttributeWithName("TriCode");
		}
	}
}
