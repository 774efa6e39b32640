/*
 * Builds a group either from given values, for label rows, or from a StatsGroup element, whose
 * Stat children become NamedValue columns. Only the node constructor fills columns; the other
 * leaves it empty and sets count directly. Only the value constructor sets id, which otherwise
 * stays 0.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One column group of stats, e.g. {@code <StatsGroup><Stat Name="GP">82</Stat>...</StatsGroup>}.
 * stat0 to stat5 hold the first six values ("" past count); label groups are built from strings.
 */
public class StatsGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final String NODE_STAT = "Stat";
	
	public int id;
	public int count;
	public String stat0, stat1, stat2, stat3, stat4, stat5;
	public ArrayList<NamedValue> columns = new ArrayList<NamedValue>();
	
	public StatsGroup(int id, int count, String stat0, String stat1, String stat2, String stat3, String stat4, String stat5) {
		this.id = id;
		this.count = count;
		this.stat0 = stat0;
		this.stat1 = stat1;
		this.stat2 = stat2;
		this.stat3 = stat3;
		this.stat4 = stat4;
		this.stat5 = stat5;
	}
	
	public StatsGroup(Node node) {
		for (Node n : node.getChildrenWithName(NODE_STAT)) {
			columns.add(new NamedValue(n));
		}
		count = columns.size();
		stat0 = value(0);
		stat1 = value(1);
		stat2 = value(2);
		stat3 = value(3);
		stat4 = value(4);
		stat5 = value(5);
	}
	
	private String value(int i) {
		// Example: with three Stat children count is 3, so stat3 to stat5 become "".
		return i < count ? columns.get(i).value : "";
	}
}
