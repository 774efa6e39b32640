/*
 * Receives the venue, service name and check-in data as intent extras and shows them. The titlebar
 * button posts the typed note through CheckinServicesManager on a new thread. The manager reports
 * back through onCheckinSent on that thread, which hides the spinner and either shows a failure
 * popup or opens CheckInActivity with the game id and venue name. With Config.CANNED set, no post
 * is made and the history opens at once.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.fanzone.checkin.CheckInActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.LocationsActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.Location;
import com.belravel.nhl.mobile.features.home.data.AvailableCheckinData;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.util.config.Config;

/**
 * Takes a note for the chosen venue and checks in on the selected service, then shows the check-in
 * history with the new check-in added.
 */
public class CheckInPostActivity extends YinzMenuActivity implements View.OnClickListener, CheckinServicesManager.CheckinSentListener
{
	public static final String EXTRA_LOCATION = "Checkin post activity extra location object";
	public static final String EXTRA_SERVICE_NAME = "Checkin post activity extra service name";
	
	private Location location;
	private String serviceName;
	private AvailableCheckinData check_in;
	
	private EditText input;
	private View buttonCheckin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate; populateViews uses these fields.
		location = (Location) getIntent().getSerializableExtra(EXTRA_LOCATION);
		// Both are absent on the canned path.
		serviceName = getIntent().getStringExtra(EXTRA_SERVICE_NAME);
		check_in = (AvailableCheckinData) getIntent().getSerializableExtra(LocationsActivity.EXTRA_DATA_CHECKIN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Check-in");
		buttonCheckin = titlebar.setRightTextButton("Check-in", this, R.drawable.titlebar_button_wide_state);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.checkin_post_activity);
		format.formatTextView(this, R.id.checkin_post_activity_name, location.name);
		format.formatTextView(this, R.id.checkin_post_activity_address, location.address);
		format.formatTextView(this, R.id.checkin_post_activity_service, serviceName);
		input = (EditText) findViewById(R.id.checkin_post_activity_input);
	}
	
	public void onClick(View v)
	{
		if(v.equals(buttonCheckin))
		{
			// Canned data has no service to post to, so the canned history opens at once.
			if(Config.CANNED)
			{
				startActivity(new Intent(this, CheckInActivity.class));
				finish();
			}
			else
			{
				// The note is read on the UI thread before the worker starts.
				final String note = input.getText().toString();
				super.showSpinner();
				new Thread()
				{
					public void run()
					{
						// The listener is this activity, so the result comes back through
						// onCheckinSent.
						CheckinServicesManager.getInstance(CheckInPostActivity.this).checkInSync(location, note, CheckInPostActivity.this);
					}
				}.start();
			}
		}
		// Runs for every view, the check-in button included, so the superclass still handles its
		// own buttons.
		super.onClick(v);
	}
	
	/**
	 * Called on the worker thread with null on success or the failure.
	 */
	public void onCheckinSent(Exception e)
	{
		super.postHideSpinner();
		
		if(e != null)
		{
			// Popup posts to the main looper, so it may be called from the worker thread; the
			// activity stays open for another try.
			Popup.popup(this, "Check-in failed", "There was a problem checking in.  Please try again later.");
			return;
		}
		
		// CLEAR_TOP replaces a history screen already on the stack, so it is rebuilt with the new
		// check-in.
		Intent intent = new Intent(this, CheckInActivity.class);
		// Only the non-canned branch of onClick reaches this point, so check_in and location come
		// from the intent.
		intent.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_ID, check_in.id);
		intent.putExtra(CheckInActivity.EXTRA_GAME_CHECKED_IN_LOC, location.name);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
