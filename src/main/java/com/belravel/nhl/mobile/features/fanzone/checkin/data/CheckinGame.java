/*
 * Holds one game or event for the check-in screens. It is built either from an XML game node or
 * directly from strings. The node constructor reads attributes and child elements, and it builds
 * two CheckinTeam objects to form the display title. The string constructors chain to the
 * five-argument one, which fills the title, venue, date, service and opponent code.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CheckinGame implements Serializable {
	
	private static final long serialVersionUID = -8179181573891569634L;
	
	public String id;
	public boolean available;
	public String event;
	public String opp_tricode;
	public String date;
	public String location;
	public CheckinTeam home_team;
	public CheckinTeam away_team;
	public String result;
	public String count;
	public String service;
	public Bitmap logo;
	
	/**
	 * Fills id, availability, opponent code, result, both teams, title, fan count and date from
	 * the node; location, service and logo stay null.
	 */
	public CheckinGame(Node node){
	    // get id and available attributes off the event proper
		id = node.getAttributeWithName("Id");
		// The value is uppercased before comparing, so "true", "True" and "TRUE" all give true and
		// any other text gives false.
		available = node.getAttributeWithName("Available").toUpperCase().equals("TRUE");
		opp_tricode = node.getAttributeWithName("OpponentTriCode");
		
		// result is a general element
		result = node.getTextForChild("Result");
		
		// define home and away teams
		home_team = new CheckinTeam(node.getChildWithName("HomeTeam"));
		away_team = new CheckinTeam(node.getChildWithName("AwayTeam"));
		
		// The away team comes first, e.g. away name A and home name B give "A vs. B"; both teams
		// must already be built at this point.
		event = away_team.name + " vs. " + home_team.name;
		
		count = node.getTextForChild("Fans");
		date = node.getTextForChild("Date");
	}
	
	public CheckinGame(String event, String loc, String date, String service, String opp_tri) {
		this.event = event;
		this.location = loc;
		this.date = date;
		this.service = service;
		// Defaults result to an empty string, so result is never null after this constructor.
		result = "";
		opp_tricode = opp_tri;
	}
	
	public CheckinGame(String event, String loc, String date, String service, String opp_tri, String result) {
		this(event,loc,date,service,opp_tri);
		this.result = result;
	}
	
	public CheckinGame(String event, String loc, String date, String service, String opp_tri, String result, Bitmap logo) {
		// Chains to the five-argument constructor, then replaces the empty result and adds a logo
		// bitmap; the past check-ins list uses this bitmap in place of the tricode logo.
		this(event,loc,date,service,opp_tri);
		this.result = result;
		this.logo = logo;
	}
	
	public CheckinGame(String event, String count, String date) {
	    this.event = event;
	    this.count = count;
	    this.date = date;
	    // Unlike the other string constructors, the opponent code is fixed to "ATL" instead of
	    // passed in; location, service and result stay null.
	    this.opp_tricode = "ATL";
	}
}
