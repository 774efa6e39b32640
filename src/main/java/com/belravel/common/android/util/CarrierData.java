/*
 * Static holder of carrier details. init reads the network operator code and name from
 * TelephonyManager into static fields that the getters return, and setCarrier stores the carrier
 * the feed server reports. The getters return empty strings until init runs.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's mobile network (country and network codes, operator name), and the carrier the
 * feed server reports for the connection.
 */
public class CarrierData {

	public enum WirelessCarrier {
		VERIZON, ATT, SPRINT, TMOBILE, UNKNOWN;
		
		/** Matches a constant's name in any case; anything else, null included, is UNKNOWN. */
		public static WirelessCarrier fromString(String s) {
			// The match ignores case, so "att" and "ATT" both give ATT.
			for (WirelessCarrier c : values()) {
				if (c.name().equalsIgnoreCase(s)) {
					return c;
				}
			}
			return UNKNOWN;
		}
	}
	
	private static String mcc = "";
	private static String mnc = "";
	private static String carrierString = "";
	private static WirelessCarrier carrier = WirelessCarrier.UNKNOWN;
	
	/** The network operator, e.g. "310004", is split into MCC "310" and MNC "004". */
	public static void init(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperator();
		// An operator that is null or three characters or fewer leaves mcc and mnc as they were.
		if (operator != null && operator.length() > 3) {
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3);
		}
		carrierString = tm.getNetworkOperatorName();
	}
	
	public static String getMCC() {
		return mcc;
	}
	
	public static String getMNC() {
		return mnc;
	}
	
	public static String getCarrierString() {
		return carrierString;
	}
	
	public static void setCarrier(WirelessCarrier c) {
		carrier = c;
	}
}
