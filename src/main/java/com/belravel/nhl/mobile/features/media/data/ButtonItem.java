/*
 * Holds the Type and Text attributes of one Button XML node, read once in the constructor and
 * exposed as public fields.
 */
package com.belravel.nhl.mobile.features.media.data;

import com.belravel.common.android.xml.Node;

public class ButtonItem
{
	public String type;
	public String text;
	
	public ButtonItem(Node root)
	{
		this.type = root.getAttributeWithName("Type");
		this.text = root.getAttributeWithName("Text");
	}
}
