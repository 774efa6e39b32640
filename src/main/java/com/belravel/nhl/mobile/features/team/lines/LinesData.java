/*
 * Holds one Position for each slot (LW, RW, C, LD, RD, G), each mapping a depth to a player, and
 * regroups them by depth for display: four forward trios, three defense pairs and two goalies. An
 * entry is null where a position has no player at that depth.
 */
package com.belravel.nhl.mobile.features.team.lines;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.team.lines.LinePlayer.Depth;

import java.util.ArrayList;

public class LinesData {

	private Position leftWing;
	private Position rightWing;
	private Position center;
	private Position leftD;
	private Position rightD;
	private Position goalie;
	
	public LinesData( Node node ){
		leftWing = new Position( node.getChildWithName("LW"));
		rightWing = new Position( node.getChildWithName("RW"));
		center = new Position( node.getChildWithName("C"));
		leftD = new Position( node.getChildWithName("LD"));
		rightD = new Position( node.getChildWithName("RD"));
		goalie = new Position( node.getChildWithName("G"));
	}
	
	public ArrayList<ArrayList<LinePlayer>> getOffensiveLines(){
		ArrayList<ArrayList<LinePlayer>> arr = new ArrayList<ArrayList<LinePlayer>>();
		// Each inner list keeps the order left wing, center, right wing, which getForwardRows
		// relies on.
		arr.add( getOffensiveLine( Depth.FIRST ));
		arr.add( getOffensiveLine( Depth.SECOND ));
		arr.add( getOffensiveLine( Depth.THIRD ));
		arr.add( getOffensiveLine( Depth.FOURTH ));
		return arr; 
	}
	
	public ArrayList<ArrayList<LinePlayer>> getDefensiveLines(){
		ArrayList<ArrayList<LinePlayer>> arr = new ArrayList<ArrayList<LinePlayer>>();
		// Only depths FIRST to THIRD are read, so a FOURTH-depth defenseman never appears.
		arr.add( getDefensiveLine( Depth.FIRST ));
		arr.add( getDefensiveLine( Depth.SECOND ));
		arr.add( getDefensiveLine( Depth.THIRD ));
		return arr;
	}
	
	public ArrayList<LinePlayer> getGoalies(){
		ArrayList<LinePlayer> arr = new ArrayList<LinePlayer>();
		// Only depths FIRST and SECOND are read for goalies.
		arr.add( goalie.get(Depth.FIRST));
		arr.add( goalie.get(Depth.SECOND));
		return arr;
	}
	
	private ArrayList<LinePlayer> getOffensiveLine(Depth d){
		
		ArrayList<LinePlayer> arr = new ArrayList<LinePlayer>(); 
		arr.add( leftWing.get(d));
		arr.add( center.get(d));
		arr.add( rightWing.get( d));
		return arr;
		
	}
	
	private ArrayList<LinePlayer> getDefensiveLine( Depth d ){
		
		ArrayList<LinePlayer> arr = new ArrayList<LinePlayer>();
		arr.add( leftD.get(d));
		arr.add( rightD.get( d ));
		return arr;
		
	}
	
}
