/*
 * Holds one team's name and tricode, read from the TriCode and Name attributes of a team node when
 * CheckinGame parses a game.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CheckinTeam implements Serializable {
	
	private static final long serialVersionUID = -3116174206969102848L;
	
	public String name;
	public String tricode;
	
	public CheckinTeam(Node n){
		tricode = n.getAttributeWithName("TriCode");
		name = n.getAttributeWithName("Name");
	}
}
