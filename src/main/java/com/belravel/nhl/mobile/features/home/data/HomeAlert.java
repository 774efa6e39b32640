/*
 * Parses one alert node into its id, text, url and title, plus two flags.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.xml.Node;

public class HomeAlert
{
	public String id;
	public String text;
	public String url;
	public String title;
	public boolean hasUrl;
	public boolean one_time;
	
	
	private static final String NODE_TEXT = "Text";
	private static final String NODE_URL = "Url";
	
	
	public HomeAlert(Node alertNode)
	{
		this.id = alertNode.getTextForChild("Id");
		this.text = alertNode.getTextForChild(NODE_TEXT);
		this.url = alertNode.getTextForChild(NODE_URL);
		this.title = alertNode.getTextForChild("Title");
		
		// True only when a Url child exists and its text is non-empty; the child check runs first,
		// so length() is reached only when the child is present.
		this.hasUrl = alertNode.hasChildWithName(NODE_URL) && url.length() > 0;
		
		this.one_time = alertNode.getBooleanChildWithName("OneTime");
	}

}
