/*
 * Turns the radio feed's root node into a list of its Stream children, sized up front to the
 * number of those children.
 */
package com.belravel.nhl.mobile.features.radio;

import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RadioData extends ArrayList<Stream>
{
	private static final String NODE_STREAM = "Stream";
	private static final long serialVersionUID = -4470213512361946829L;

	/**
	 * Adds one Stream per Stream child, in document order.
	 */
	public RadioData(Node root)
	{
		// A capacity hint only; the list starts empty and the loop fills it.
		super(root.countChildrenWithName(NODE_STREAM));

		for( Node n : root.getChildrenWithName(NODE_STREAM) )
		{
			super.add(new Stream(n));
		}
	}
}
