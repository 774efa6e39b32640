package com.belravel.nhl.mobile.features.fanzone.keepsake;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Data container for a keepsake.. contains a keepsake id and a URL to a preview image.
 */
public class Keepsake implements Serializable
{
	private static final long serialVersionUID = -1450535762833403519L;
	
	String id;
	String preview_url;
	
	/**
	 * Reads the "Id" attribute and the "PreviewUrl" child text. Keepsake keeps Object's equals and
	 * hashCode, so map lookups go by instance.
	 */
	public Keepsake(Node node)
	{
		id = node.getAttributeWithName("Id");
		preview_url = node.getTextForChild("PreviewUrl");
	}
}
