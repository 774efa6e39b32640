/*
 * Builds a serializable list of keepsakes from a parsed XML node, one Keepsake per child element
 * named Keepsake, kept in child order.
 */
package com.belravel.nhl.mobile.features.fanzone.keepsake;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data container for a list of keepsakes.
 */
public class KeepsakeData implements Serializable
{
	private static final long serialVersionUID = -3964007831264338087L;
	
	public ArrayList<Keepsake> keepsakes = new ArrayList<Keepsake>();

	public KeepsakeData(Node node)
	{
		for(Node keep : node.getChildrenWithName("Keepsake"))
			keepsakes.add(new Keepsake(keep));
		
	}
}
