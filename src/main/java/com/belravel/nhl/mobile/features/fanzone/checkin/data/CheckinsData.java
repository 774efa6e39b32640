/*
 * Maps game ids to CheckinGame objects parsed from each Game child of a check-ins node, and keeps
 * the node's current game id and featured team tricode.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

public class CheckinsData extends HashMap<String, CheckinGame> implements Serializable {
	
	private static final long serialVersionUID = -4377831242534400572L;
	
	public String current_id;
	public String feature_tri;
	
	/**
	 * Games are keyed by their Id attribute, so a later Game with the same id replaces an earlier
	 * one in the map.
	 */
	public CheckinsData(Node node){		
		current_id = node.getTextForChild("CurrentGameId");
		feature_tri = node.getTextForChild("FeatureTriCode");
		for (Node n : node.getChildrenWithName("Game")){
			CheckinGame event = new CheckinGame(n);
			super.put(event.id, event);
		}
	}
}
