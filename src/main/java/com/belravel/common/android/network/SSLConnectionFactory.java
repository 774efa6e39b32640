/*
 * Two static strings, null until the app assigns them.
 */
package com.belravel.common.android.network;

/**
 * The client certificate the app's Config names: a raw resource URI and its password. No
 * request presents it.
 */
public class SSLConnectionFactory {

	public static String CERTIFICATE_FILE_PATH;
	public static String CERTIFICATE_PASSWORD;
}
