/*
 * A plain result holder that ConnectionFactory fills, with helpers that turn its code into the
 * title and text of an error popup.
 */
package com.belravel.common.android.network;

/**
 * The outcome of one request: code is the HTTP status, or an app error code (100 when the server
 * can't be reached; callers add their own, such as 101 for a feed without YinzNode). data holds
 * the body when it was read.
 */
public class Connection {

	public static final int ERROR_NO_CONNECTION = 100;
	
	public String url;
	public int code;
	public byte[] data;
	public boolean dataValid;
	
	public Connection(String url, int code, byte[] data) {
		this.url = url;
		this.code = code;
		this.data = data;
		// True only for status 200 with a body, so a 200 fetched with readData false is not valid.
		this.dataValid = (code == 200 && data != null);
	}
	
	public static String errorPopupTitle(int code) {
		switch (code) {
			case ERROR_NO_CONNECTION:
				return "Connection Error";
			case 101:
				return "Data Error";
			// Every other code counts as a server error, HTTP statuses included.
			default:
				return "Server Error";
		}
	}
	
	public static String errorPopupMessage(int code) {
		switch (code) {
			case ERROR_NO_CONNECTION:
				return "Unable to connect to the server. Please check your network connection and try again.";
			case 101:
				return "The server sent data that could not be read. Please try again later.";
			default:
				// E.g. code 404 gives "The server could not complete the request (error 404).
				// Please try again later."
				return "The server could not complete the request (error " + code + "). Please try again later.";
		}
	}
	
	/** The message for c's code, followed by the address that failed. */
	public static String errorPopupMessage(Connection c) {
		return errorPopupMessage(c.code) + "\n\n" + c.url;
	}
}
