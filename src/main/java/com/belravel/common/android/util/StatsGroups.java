/*
 * Parses each StatsGroup child into this list in document order; column indexes the group returned
 * by currentColumn.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The StatsGroup children of a node, with the one on show (column) that a header tap advances,
 * wrapping back to the first.
 */
public class StatsGroups extends ArrayList<StatsGroup> {

	private static final long serialVersionUID = 1L;
	
	private static final String NODE_GROUP = "StatsGroup";
	
	public int column = 0;
	
	public StatsGroups(Node node) {
		for (Node n : node.getChildrenWithName(NODE_GROUP)) {
			add(new StatsGroup(n));
		}
	}
	
	public StatsGroup currentColumn() {
		return get(column);
	}
	
	public void incrementColumn() {
		// With three groups, column goes 0, 1, 2 and then back to 0.
		column = (column + 1) % size();
	}
}
