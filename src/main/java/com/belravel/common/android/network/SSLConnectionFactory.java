package com.belravel.common.android.network;

/**
 * The client certificate that secure connections present: a raw resource URI and its password.
 */
public class SSLConnectionFactory {

	public static String CERTIFICATE_FILE_PATH;
	public static String CERTIFICATE_PASSWORD;
}
