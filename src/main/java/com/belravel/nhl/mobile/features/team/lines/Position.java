/*
 * Maps each depth to the player read from one position's Player children; when two players share a
 * depth, the later one replaces the earlier.
 */
package com.belravel.nhl.mobile.features.team.lines;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.team.lines.LinePlayer.Depth;

import java.util.HashMap;

public class Position extends HashMap<Depth, LinePlayer> {

	private static final long serialVersionUID = -3862049707104217827L;

	public Position( Node node ){
		LinePlayer p;
		for( Node n : node.getChildrenWithName("Player")){
			p = new LinePlayer( n );
			super.put( p.depth, p );
		}
	}
	
}
