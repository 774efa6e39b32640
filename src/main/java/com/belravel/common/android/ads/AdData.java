/*
 * Builds an ad record from an XML node by copying the text of named child elements into public
 * fields. The ad kind comes from the "Type" child through Type.fromString. The SMS fields and the
 * in-market flag are read for every ad, whatever its kind.
 */
package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

public class AdData {

	public static enum Type {
		RADIO,
		URL,
		WEB,
		SMS;
		
		/**
		 * Matching is exact and case-sensitive: any text other than RADIO, WEB or SMS, including
		 * "URL" and lower-case spellings, falls through to URL.
		 */
		public static Type fromString(String raw) {
			if (raw.equals("RADIO")) {
				return RADIO;
			}
			if (raw.equals("WEB")) {
				return WEB;
			}
			if (raw.equals("SMS")) {
				return SMS;
			}
			return URL;
		}
	}
	
	public Type type;
	public String url;
	public String image_uri;
	public String id;
	public String analyticsMajor;
	public String analyticsMinor;
	public String title;
	
	public boolean in_market_only;
	public String sms_number;
	public String sms_message;
	
	private static final String NODE_TYPE = "Type";
	private static final String NODE_URL = "Url";
	
	/**
	 * Every field is set once, here, from the node's children.
	 */
	public AdData(Node n){
		this.type = Type.fromString(n.getTextForChild(NODE_TYPE));
		this.url = n.getTextForChild(NODE_URL);
		this.image_uri = n.getTextForChild("ImageURI");
		this.id = n.getTextForChild("Id");
		this.analyticsMajor = n.getTextForChild("AnalyticsMajorResource");
		this.analyticsMinor = n.getTextForChild("AnalyticsMinorResource");
		this.title = n.getTextForChild("AltName");
			
		this.in_market_only = n.getBooleanChildWithName("InMarketOnly");
		this.sms_number = n.getTextForChild("SMSNumber");
		this.sms_message = n.getTextForChild("SMSMessage");
	}

	
	
}
