/*
 * Shows either the texting instructions or a notice that reporting is off, based on the static
 * TEXT_REPORTING flag, and disables the button to match. A click opens the messaging app through
 * an ACTION_VIEW intent with the MMS/SMS type, passing the address and body as extras.
 */
package com.belravel.nhl.mobile.features.fanzone.reporting;

import android.content.Intent;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Fan reporting by text: opens the messaging app with a text to the venue's reporting number,
 * starting with its keyword. Config sets the number and keyword from the app config.
 */
public class NotificationActivity extends YinzMenuActivity implements View.OnClickListener
{
	public static boolean TEXT_REPORTING = false;
	public static String TEXT_NUMBER;
	public static String TEXT_KEYWORD;
	
	private View buttonText;
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Text Reporting");
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.notification_activity);
		
		format.formatTextView(this, R.id.notification_activity_description, TEXT_REPORTING ?
				"To report a problem to the arena staff, text " + TEXT_KEYWORD + " and your message to " + TEXT_NUMBER + "." :
				"Text reporting is not available.");
		
		buttonText = findViewById(R.id.notification_activity_button_text);
		buttonText.setEnabled(TEXT_REPORTING);
		buttonText.setOnClickListener(this);
	}
	
	public void onClick(View v)
	{
		if(v.equals(buttonText))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", TEXT_NUMBER);
			// The trailing space separates the keyword from what the fan types: the keyword "HELP"
			// gives "HELP ".
			intent.putExtra("sms_body", TEXT_KEYWORD + " ");
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
		}
		// Runs for every view, so the superclass handles its own buttons.
		super.onClick(v);
	}
}
