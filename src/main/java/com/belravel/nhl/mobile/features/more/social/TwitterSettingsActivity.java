/*
 * Runs Twitter PIN authorization on the TwitterSettings that SocialSettingsActivity puts in
 * SETTINGS. On each resume it registers as that object's listener. If unauthorized, it requests an
 * authorization URL and opens it in WebActivity. The user then types the PIN and taps the auth
 * button, and onAuthorized closes the screen on success or shows an error. If already authorized,
 * the screen closes at once.
 */
package com.belravel.nhl.mobile.features.more.social;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.web.WebActivity;

import twitter4j.TwitterException;

public class TwitterSettingsActivity extends YinzMenuActivity implements TwitterSettings.TwitterSettingsListener, View.OnClickListener {
	
	/**
	 * Dereferenced in onResume without a null check, so starting this activity without setting it
	 * first fails.
	 */
	public static TwitterSettings SETTINGS = null; // Set by the launching activity before this one starts
	
	private View buttonAuth;
	private View buttonPin;
	private EditText input;
	
	@Override
	protected void onResume() {
		SETTINGS.setTwitterSettingsListener(this);
		// Any other state leaves the screen as it is.
		switch(SETTINGS.getAuthState())
		{
			case UNAUTHORIZED:
				this.requestAuthUrl();
				break;
			case AUTHORIZED:	
				super.finish();
				break;
		}
		super.onResume();
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.twitter_settings_activity);
		
		buttonAuth = findViewById(R.id.twitter_settings_button_auth);
		buttonAuth.setOnClickListener(this);
		
		buttonPin = findViewById(R.id.twitter_settings_button_pin);
		buttonPin.setOnClickListener(this);
		
		input = (EditText)findViewById(R.id.twitter_settings_input);
		
	}

	@Override
	protected void populateTitlebar() {
		super.titlebar.setCenterTitle("Twitter Settings");
	}
	
	/**
	 * May arrive off the UI thread, so hiding the spinner is posted. A null url signals failure,
	 * with the cause in exception.
	 */
	public void onAcquiredAuthUrl(final String url, final TwitterException exception)
	{
		runOnUiThread(new Runnable(){
			public void run() {
				hideSpinner();
			}
		});
		
		if(url == null)
		{
			DLog.e("Error getting authorization url", exception);
			Popup.popup(this, "Error authorizing", "An error occured while getting the authorization url.  Please try again later.");
		}
		else
		{
			//Visit authorization url in local browser.
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("Web activity extra title", "Twitter Authorization");
			intent.putExtra("Web activity extra url", url);
			super.startActivity(intent);
		}
	}
	
	public void onAuthorized(final TwitterException exception) {
		runOnUiThread(new Runnable(){
			public void run() {
				hideSpinner();
			}
		});
		
		if(exception == null)
		{
			// A null exception means success; finishing returns to SocialSettingsActivity, whose
			// onResume redraws the Twitter row.
			super.finish();
		}
		else
		{
			DLog.e("Error authorizing", exception);
			Popup.popup(this, "Error authorizing", "An error occured while authorizing your account.  Trying again may solve the problem.  If not, please try again later.");
		}
	}
	
	public void onClick(View v) {
		if(v.equals(buttonAuth))
		{
			super.showSpinner();
			// Submits the typed PIN; the result arrives through onAuthorized.
			SETTINGS.authorizeTwitter(input.getText().toString());
		}
		else if(v.equals(buttonPin))
		{
			// Fetches a fresh authorization URL, for example if the previous PIN was not accepted.
			requestAuthUrl();
		}
		
		super.onClick(v);
	}
	
	private void requestAuthUrl()
	{
		super.showSpinner();
		SETTINGS.getAuthorizationUrl();
	}
}
