/*
 * Reads one Stat element's Name and Rank attributes and its text into public fields. A missing
 * attribute leaves its field null, and the text is the Node's, already trimmed when NodeFactory
 * built it.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One stat, e.g. {@code <Stat Name="G" Rank="004">12</Stat>}: the label, the value and the sort
 * rank (compared as text).
 */
public class NamedValue implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_RANK = "Rank";
	
	public String name;
	public String value;
	public String rank;
	
	public NamedValue(Node node) {
		name = node.getAttributeWithName(ATTR_NAME);
		value = node.text;
		rank = node.getAttributeWithName(ATTR_RANK);
	}
}
