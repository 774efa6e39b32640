/*
 * Parses one player element into public fields: id and depth from attributes, name and image URL
 * from child text, and each Stat under Stats into a NamedValue list.
 */
package com.belravel.nhl.mobile.features.team.lines;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class LinePlayer {

	public static enum Depth{
		FIRST, SECOND, THIRD, FOURTH;
		
		public static Depth fromString(String depth){
			// Any value other than "1", "2" or "3" maps to FOURTH, so "7" gives FOURTH; a null
			// string throws NullPointerException.
			return depth.equals("1") ? FIRST : depth.equals("2") ? SECOND : depth.equals("3") ? THIRD : FOURTH;
		}
	}
	
	public String id;
	public Depth depth;
	public String name;
	public String imageUrl;
	public ArrayList<NamedValue> stats;
	
	public LinePlayer( Node node ){
		id = node.getAttributeWithName( "Id" );
		depth = Depth.fromString( node.getAttributeWithName("Depth"));
		
		name = node.getTextForChild( "Name" );
		imageUrl = node.getTextForChild("ImageUrl");
		
		stats = new ArrayList<NamedValue>();
		for( Node n : node.getChildWithName("Stats").getChildrenWithName("Stat")){
			stats.add( new NamedValue(n));
		}
		
	}
	
}
