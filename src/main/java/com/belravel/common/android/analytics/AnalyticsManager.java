/*
 * Builds each report as a Node tree that the caller holds as its key, and adds timing and outcome
 * children as the caller reports progress. When the report is sent, it is wrapped in an envelope
 * of app and version fields. Ending or registering posts the document, and the outcome of the post
 * is not passed back to the caller. setContext must have run before anything is sent, and the
 * static resource ids and version strings must be filled in by then.
 */
package com.belravel.common.android.analytics;

import android.content.Context;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

/**
 * Reports page loads, page views, requests and events to the analytics server. A report is
 * started with one of the start* methods, which return its key, and is sent when it ends (or
 * at once for events) as an XML document POSTed to R.string.analytics_url_report on a
 * background thread. The app's Config supplies the resource ids and versions.
 */
public class AnalyticsManager {

	public static boolean LOGGING = false;
	public static int RES_STRING_APP_ID;
	public static int RES_STRING_APP_VERSION;
	public static int RES_STRING_URL_REPORT;
	public static int RES_STRING_GAN_ID;
	public static String REPORT_VERSION;
	public static String CLIENT_ANALYTICS_VERSION;

	private static Context context;

	/** One page load, page view, request or event; the key the start* methods return. */
	public static class Report {
		private final Node node;
		/**
		 * Set when the report is created, and LoadTime and Duration are measured from it. E.g. a
		 * page load started at 1000 ms, loaded at 2200 and ended at 6000 gets LoadTime 1200 and
		 * Duration 5000.
		 */
		private final long start = System.currentTimeMillis();

		private Report(String type, String major, String minor) {
			node = new Node("Report");
			node.addChild(new Node("Type", type));
			node.addChild(new Node("Major", major));
			node.addChild(new Node("Minor", minor));
			node.addChild(new Node("Start", String.valueOf(start)));
		}

		private void add(String name, String text) {
			node.addChild(new Node(name, text));
		}
	}

	/** Every screen hands over the application context, needed to read the resources and post. */
	public static void setContext(Context c) {
		context = c;
	}

	public static Report startPageLoad(String major, String minor, String gan, String teamId) {
		return startPage("PageLoad", major, minor, gan, teamId);
	}

	public static Report startPageView(String major, String minor, String gan, String teamId) {
		return startPage("PageView", major, minor, gan, teamId);
	}

	private static Report startPage(String type, String major, String minor, String gan, String teamId) {
		Report r = new Report(type, major, minor);
		r.add("Gan", gan);
		r.add("TeamId", teamId);
		return r;
	}

	/** The page's data has arrived; called from the loading thread. */
	public static void loadedPageLoad(Report key, boolean inVenue) {
		// The load may finish before the screen's first resume has started its report.
		if (key == null)
			return;
		key.add("LoadTime", String.valueOf(System.currentTimeMillis() - key.start));
		key.add("InVenue", String.valueOf(inVenue));
	}

	public static void errorPageLoad(Report key, String code) {
		if (key == null)
			return;
		// Only marks the report; it still goes out when endPageLoad runs.
		key.add("Error", code);
	}

	public static void endPageLoad(Report key) {
		end(key);
	}

	public static void endPageView(Report key) {
		end(key);
	}

	/** A request the user made, e.g. a form submission; minorType names it. */
	public static Report startRequest(String major, String minor, String minorType) {
		Report r = new Report("Request", major, minor);
		r.add("MinorType", minorType);
		return r;
	}

	public static void endRequest(Report key) {
		end(key);
	}

	public static void errorRequest(Report key, int code) {
		// Unlike errorPageLoad, this also ends and sends the report.
		key.add("Error", String.valueOf(code));
		end(key);
	}

	public static void registerEvent(String major, String minor, String eventType) {
		Report r = new Report("Event", major, minor);
		r.add("EventType", eventType);
		send(r);
	}

	private static void end(Report key) {
		// Each end sends the report again, so a key ended twice goes out twice, with two Duration
		// children.
		key.add("Duration", String.valueOf(System.currentTimeMillis() - key.start));
		send(key);
	}

	private static void send(Report r) {
		final Node doc = new Node("AnalyticsReport");
		doc.addChild(new Node("ReportVersion", REPORT_VERSION));
		doc.addChild(new Node("ClientVersion", CLIENT_ANALYTICS_VERSION));
		// The resource strings are read here on the calling thread; only serialising and posting
		// happen on the new thread.
		doc.addChild(new Node("AppId", context.getString(RES_STRING_APP_ID)));
		doc.addChild(new Node("AppVersion", context.getString(RES_STRING_APP_VERSION)));
		doc.addChild(new Node("GanId", context.getString(RES_STRING_GAN_ID)));
		doc.addChild(r.node);
		final String url = context.getString(RES_STRING_URL_REPORT);
		new Thread() {
			public void run() {
				String body = doc.toNetworkString();
				if (LOGGING)
					DLog.v("Analytics report: " + body);
				// With readData false the reply body is never read, and the returned Connection is
				// dropped.
				ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, body.getBytes(), null, null, false);
			}
		}.start();
	}
}
