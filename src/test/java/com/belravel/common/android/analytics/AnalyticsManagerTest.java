/*
 * Checks that a registered event reaches the local feed server's analytics endpoint as one XML
 * report. The report must carry the app's fixed header, the event's major and minor values and its
 * event type.
 */
package com.belravel.common.android.analytics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belravel.nhl.mobile.AppTest;

public class AnalyticsManagerTest extends AppTest {

	@Test
	public void eventReportReachesTheAnalyticsUrl() throws Exception {
		launchHome();
		// A nanoTime suffix makes the minor unique, so reports from earlier tests or runs cannot
		// match.
		String minor = "core-" + System.nanoTime();
		AnalyticsManager.registerEvent("core_test", minor, "tap");
		// Reports are sent in the background; waitFor idles the main looper until the server has
		// stored one with this minor.
		waitFor(() -> report(0, minor) != null);
		String report = report(0, minor);
		assertTrue(report, report.startsWith("<AnalyticsReport><ReportVersion>5</ReportVersion><ClientVersion>6</ClientVersion>"
				+ "<AppId>NHL_DET</AppId><AppVersion>17.0.0</AppVersion><GanId>UA-00000000-1</GanId>"));
		assertTrue(report, report.contains("<Report><Type>Event</Type><Major>core_test</Major><Minor>" + minor + "</Minor>"));
		assertTrue(report, report.endsWith("<EventType>tap</EventType></Report></AnalyticsReport>"));
	}
}
