/*
 * Launches an external barcode scanner through the SCAN intent action as soon as it is created,
 * then waits for the result. A successful scan opens the scanned text as the URL of a WebActivity
 * titled "QR Code". This screen finishes whatever the result; if no app handles the action, a
 * popup reports it instead.
 */
package com.belravel.nhl.mobile.features.qr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.web.WebActivity;

/**
 * Asks a barcode scanner app for a QR code and opens the scanned link in a WebActivity.
 */
public class QrActivity extends YinzMenuActivity
{
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

	/**
	 * The request code that onActivityResult matches.
	 */
	private static final int REQUEST_SCAN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
			startActivityForResult(new Intent(ACTION_SCAN), REQUEST_SCAN);
		} catch (ActivityNotFoundException e) {
			Popup.popupAndPop(this, "Scanner Not Found", "This phone does not appear to have a barcode scanner installed.");
		}
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("QR Code");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled scan just closes this screen.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK)
		{
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.EXTRA_TITLE, "QR Code");
			intent.putExtra(WebActivity.EXTRA_URL, data.getStringExtra(EXTRA_SCAN_RESULT));
			startActivity(intent);
		}
		// Runs for every result, so this screen never stays in the back stack after a scan or a
		// cancel.
		finish();
	}
}
