/*
 * Opening the QR screen from Fan Zone starts a scan intent. A scan result URL is forwarded to the
 * web page, and the QR screen finishes. With `checkActivities(true)`, Robolectric refuses to start
 * activities that no installed component handles. The second open therefore finds no scanner,
 * shows a popup, and finishes when the popup is dismissed.
 */
package com.belravel.nhl.mobile.features.qr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.web.WebActivity;

public class QrActivityTest extends AppTest {

	/** The QR screen asks the scanner for a code and opens the scanned link; without a scanner, a popup says so. */
	@Test
	public void scanOpensLink() throws Exception {
		Activity fanZone = fromMenu(launchHome(), "Fan Zone");
		QrActivity qr = fromList(fanZone, "QR Code");
		// The scan is started as soon as the screen opens, with no click.
		Intent scan = shadowOf(qr).getNextStartedActivity();
		assertEquals(QrActivity.ACTION_SCAN, scan.getAction());
		// Delivers the scanner's reply by hand; the scanned text is used as the page address.
		shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(QrActivity.EXTRA_SCAN_RESULT, "http://localhost:8642/contest.html"));
		assertTrue(qr.isFinishing());
		WebActivity page = follow(qr);
		assertEquals("http://localhost:8642/contest.html", page.getIntent().getStringExtra(WebActivity.EXTRA_URL));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		qr = fromList(fanZone, "QR Code");
		assertEquals("Scanner Not Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		settle();
		// The QR screen finishes only after its popup is dismissed and queued work has run.
		assertTrue(qr.isFinishing());
	}
}
