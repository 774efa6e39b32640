/*
 * Builds the full URL from the base, the default parameters and the call's own parameters. It then
 * opens an HttpURLConnection with the default and call headers, writes an optional body, and packs
 * the status, URL and body into a Connection. Any exception along the way is logged and becomes
 * code 100, so callers only inspect the returned Connection. setLocationParameters changes the
 * defaults that every later request carries, and openResource serves a raw resource in place of a
 * network call.
 */
package com.belravel.common.android.network;

import android.content.Context;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs requests synchronously, so call it off the UI thread. Every request carries
 * DEFAULT_PARAMETERS in its query and DEFAULT_HEADERS as headers.
 */
public class ConnectionFactory {

	public enum RequestMethod {
		GET, POST
	}
	
	public static boolean ENHANCED_DIAGNOSTICS = false;
	public static boolean PRINT_URLS = false;
	/** When set, each location fix is sent as the lat, lon and acc parameters. */
	public static boolean USE_GEO_PARAMS = false;
	public static final Map<String, String> DEFAULT_HEADERS = new LinkedHashMap<String, String>();
	public static final Map<String, String> DEFAULT_PARAMETERS = new LinkedHashMap<String, String>();
	
	/** Canned mode: the raw resource stands for a successful response. */
	public static Connection openResource(Context context, int rawId) {
		try {
			// The url field holds the resource id as text.
			return new Connection(String.valueOf(rawId), 200, readAll(context.getResources().openRawResource(rawId)));
		} catch (IOException e) {
			DLog.e("Cannot read resource " + rawId, e);
			return new Connection(String.valueOf(rawId), Connection.ERROR_NO_CONNECTION, null);
		}
	}
	
	public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers, Map<String, String> parameters, boolean readData) {
		// Both timeouts are 30000 ms, that is 30 seconds.
		return getConnection(url, method, body, headers, parameters, readData, 30000, 30000);
	}
	
	/**
	 * parameters join the defaults in the query; readData false skips reading the response body.
	 */
	public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers, Map<String, String> parameters, boolean readData, int connectTimeout, int readTimeout) {
		String fullUrl = url;
		try {
			// A copy, so a call's parameters never change the defaults; a parameter with a
			// default's key overrides that value but keeps the default's position. E.g. url
			// "feed?id=5", defaults {lat=1} and parameters {page=2} give "feed?id=5&lat=1&page=2".
			Map<String, String> query = new LinkedHashMap<String, String>(DEFAULT_PARAMETERS);
			if (parameters != null) {
				query.putAll(parameters);
			}
			if (!query.isEmpty()) {
				fullUrl = url + (url.contains("?") ? "&" : "?") + encode(query);
			}
			if (PRINT_URLS) {
				DLog.v(method + " " + fullUrl);
			}
			if (BaseConfig.SIMULATE_SLOW_NETWORK) {
				// Runs on the calling thread and adds three seconds to every request; an
				// interruption lands in the catch and returns code 100.
				Thread.sleep(3000);
			}
			HttpURLConnection http = (HttpURLConnection) new URL(fullUrl).openConnection();
			http.setConnectTimeout(connectTimeout);
			http.setReadTimeout(readTimeout);
			http.setRequestMethod(method.name());
			for (Map.Entry<String, String> h : DEFAULT_HEADERS.entrySet()) {
				http.setRequestProperty(h.getKey(), h.getValue());
			}
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					// Set after the defaults, so a call header replaces a default header of the
					// same name.
					http.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (body != null) {
				http.setDoOutput(true);
				OutputStream out = http.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = http.getResponseCode();
			// The body is read only for status 200, so other statuses give null data, and readData
			// false skips even a 200 body.
			byte[] data = (readData && code == 200) ? readAll(http.getInputStream()) : null;
			http.disconnect();
			return new Connection(fullUrl, code, data);
		} catch (Exception e) {
			DLog.e("Error connecting to " + fullUrl, e);
			return new Connection(fullUrl, Connection.ERROR_NO_CONNECTION, null);
		}
	}
	
	public static void setLocationParameters(double latitude, double longitude, float accuracy) {
		// The keys are reused, so each call overwrites the previous fix, and every later request
		// carries these three parameters.
		DEFAULT_PARAMETERS.put("lat", String.valueOf(latitude));
		DEFAULT_PARAMETERS.put("lon", String.valueOf(longitude));
		DEFAULT_PARAMETERS.put("acc", String.valueOf(accuracy));
	}
	
	private static String encode(Map<String, String> query) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : query.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=');
			// Keys and values are UTF-8 percent-encoded, and a null value gives "key=" with
			// nothing after it.
			sb.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
	
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies in 8192-byte chunks until read returns -1 at the end of the stream, then closes
		// the stream.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
