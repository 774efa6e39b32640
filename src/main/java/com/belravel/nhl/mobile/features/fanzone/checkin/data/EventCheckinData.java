/*
 * Holds the check-in details for a single event, read from named child elements of an XML node:
 * service id, image, title, description, venue name and several boolean flags.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class EventCheckinData implements Serializable {
	
	private static final long serialVersionUID = -5263106724664987244L;
	
	private static final String NODE_COUNT = "Count";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_DATE = "Date";
	
	public String foursquareId;
	public String facebookId;
	public String imageUrl;
	public boolean available;
	public boolean non_game_event;
	public String title;
	public String description;
	public String venue;
	/**
	 * Defaults to true and keeps that value when the node has no VenueOnly child; only a child
	 * that is present can set it to false.
	 */
	public boolean venue_only = true;
	public String date_formatted;
	public String time_formatted;
	
	public EventCheckinData(Node node){
		foursquareId = node.getTextForChild("FoursquareId");
		imageUrl = node.getTextForChild("ImageUrl");
		available = node.getBooleanChildWithName("Available");
		non_game_event = node.getBooleanChildWithName("Event");
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		venue = node.getTextForChild("VenueName");
		
		if (node.hasChildWithName("VenueOnly")) {
		    venue_only = node.getBooleanChildWithName("VenueOnly");
		}
	}
}
