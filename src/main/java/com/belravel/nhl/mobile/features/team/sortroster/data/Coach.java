/*
 * Holds one coach read from an XML node: the Name, Id, Title and HeadshotUrl child texts become
 * name, id, title and imageUrl, and the class is Serializable like the list that holds it.
 */
package com.belravel.nhl.mobile.features.team.sortroster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Coach implements Serializable
{
	private static final long serialVersionUID = -7026261665162624098L;

	public String name, id, title, imageUrl;

	public Coach(Node n)
	{
		name = n.getTextForChild("Name");
		id = n.getTextForChild("Id");
		title = n.getTextForChild("Title");
		imageUrl = n.getTextForChild("HeadshotUrl");
	}
}
