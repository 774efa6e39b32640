/*
 * Builds one message from an XML node by reading its Id, Title, Description, Url and Date child
 * texts, then parses the date as ISO 8601 and formats it for display.
 */
package com.belravel.nhl.mobile.features.messages;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.Date;

public class Message {
	
	public String id;
	public String title;
	public String description;
	public String url;
	public String utc_string;
	public Date d;
	public String date_formatted;
	
	public Message(Node node){
		id = node.getTextForChild("Id");
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		url = node.getTextForChild("Url");
		utc_string = node.getTextForChild("Date");
		
		try { 
			d = DateFormatter.parseIso8601(utc_string);
			date_formatted = DateFormatter.formatDate(d, false);
		}
		catch(ParseException pe){
			date_formatted = "";
		}
	}	
}
