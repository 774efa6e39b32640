package com.belravel.nhl.mobile.features.tickets;

import com.belravel.common.android.xml.Node;

public class TicketButton
{
	public String label, formatted_phone, unformatted_phone, url, alt_name, analyticsMinor, analyticsMajor;

	public boolean is_call_button;
	
	/**
	 * Every field is read whatever the button type. Call buttons use the phone numbers; the others
	 * use Url, AltName and the analytics names.
	 */
	public TicketButton(Node b_xml)
	{
		// is this xml a phone call button, or url to open in WebView?
		is_call_button = b_xml.getBooleanAttributeWithName("CallButton");
		
		//get label
		label = b_xml.getTextForChild("Label");
		
		// get phone number for call button
		formatted_phone = b_xml.getChildWithName("PhoneNumber").getTextForChild("Formatted");
		unformatted_phone = b_xml.getChildWithName("PhoneNumber").getTextForChild("Unformatted");
		
		// get url for url buttons
		url = b_xml.getTextForChild("Url");
		
		// get the name of the url (eg 'Ticketmaster') for url buttons
		alt_name = b_xml.getTextForChild("AltName");
		
		// These are passed to WebActivity as analytics extras when a URL button is clicked.
		analyticsMajor = b_xml.getTextForChild("AnalyticsMajorResource");
		analyticsMinor = b_xml.getTextForChild("AnalyticsMinorResource");

	}
}
