/*
 * Builds a list of button entries from an XML node, with one ButtonItem per child named Button,
 * kept in document order and sized up front to the child count.
 */
package com.belravel.nhl.mobile.features.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ButtonData extends ArrayList<ButtonItem>
{
	private static final long serialVersionUID = 5576264325230127869L;
	
	public ButtonData(Node root)
	{
		super(root.countChildrenWithName("Button"));
		
		ArrayList<Node> children = root.getChildrenWithName("Button");
		
		for( Node n : children )
		{
			super.add(new ButtonItem(n));
		}
		
	}
}
