/*
 * Lets the user pick a nearby place for a check-in and hands it to the post screen. Outside canned
 * mode, onCreate asks GeoDispatcher for a network-and-GPS fix and shows a spinner. When a fix
 * arrives, onAcceptiblePositionFix runs the locations request on a new thread, and
 * onLocationsLoaded stores the result and rebuilds the list on the UI thread. In canned mode,
 * populateViews instead parses a bundled raw resource on a worker thread and fills the list the
 * same way. The data field is written from worker threads and read by populate on the UI thread.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nhl.mobile.features.fanzone.checkin.list.LocationRow;
import com.belravel.nhl.mobile.features.fanzone.checkin.list.LocationsAdapter;
import com.belravel.nhl.mobile.features.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nhl.mobile.features.home.data.AvailableCheckinData;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.util.config.Config;

import java.util.ArrayList;

/**
 * Shows a list of nearby locations for a check-in, looked up from the device location.
 */
public class LocationsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener, BetterGeoLocationManager.GeoPositionFixClientListener, CheckinServicesManager.LocationsLoadedListener
{
	/**
	 * Key for the AvailableCheckinData that onCreate reads and onItemClick forwards unchanged to
	 * CheckInPostActivity.
	 */
	public static final String EXTRA_DATA_CHECKIN = "Locations activity data check in";
	
	protected ListView list;
	protected ArrayListAdapter<LocationRow> listAdapter;
	
	private AvailableCheckinData check_in;
	private Context context;
	private CheckinServicesManager checkinsManager;
	private Location acceptible_fix;
	private CheckinServicesManager.LocationsLoadedListener loc_listener;
	
	private NearbyLocationsData data;
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return 0;
	}

	@Override
	protected boolean usesSimpleAnalytics()
	{
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Null when the launching intent carries no such extra; in canned mode it is never
		// forwarded.
		check_in = (AvailableCheckinData)super.getIntent().getSerializableExtra(EXTRA_DATA_CHECKIN);
		
		context = this;
		// Kept as a field so the worker thread started in onAcceptiblePositionFix can pass this
		// activity as the callback for loaded locations.
		loc_listener = this;
		checkinsManager = CheckinServicesManager.getInstance(this);
		
		if(!Config.CANNED)
		{
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.CHECKIN, this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
			super.showSpinner();
		}
	}
	
	@Override
	protected void populateViews() 
	{
    	setContentView(R.layout.list_loading_activity);
    	list = (ListView)findViewById(R.id.list);
    	
    	listAdapter = new LocationsAdapter(this);
    	list.setAdapter(listAdapter);
    	list.setOnItemClickListener(this);
    	
    	if(Config.CANNED)
    		loadCannedData();
	}
	
	/**
	 * Does nothing until data is set; otherwise it builds a fresh row list, so each call replaces
	 * the earlier list.
	 */
	private void populate()
	{
		
    	if(data != null)
    	{
    		ArrayList<LocationRow> rows = new ArrayList<LocationRow>();
    		for(com.belravel.nhl.mobile.features.fanzone.checkin.data.Location loc : data)
    		{
    			// Locations with a null or empty id are dropped, so every tappable row holds a
    			// location that has an id.
    			if(loc.id != null && loc.id.length() > 0)
    				rows.add(new LocationRow(loc));
    		}
    		
    		listAdapter.setItems(rows);
    		list.invalidateViews();
    	}
	}
	
	@Override
	protected void populateTitlebar() 
	{
		titlebar.setCenterTitle("Choose Location");
		super.populateTitlebar();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
	{
		LocationRow row = listAdapter.itemAtIndex(position);
		
		Intent intent = new Intent(this, CheckInPostActivity.class);
		intent.putExtra("Checkin post activity extra location object", row.location);
		if(!Config.CANNED)
		{
			// The service name is the string form of the ordinal of the manager's currently
			// selected service.
			intent.putExtra("Checkin post activity extra service name", CheckinServicesManager.CheckinServiceSelection.toString(checkinsManager.selectedService().ordinal()));
			intent.putExtra(LocationsActivity.EXTRA_DATA_CHECKIN, check_in);
		}
		
		super.startActivity(intent);
	}

	@Override
	public void onAcceptiblePositionFix(final Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request) 
	{
		DLog.v("Received acceptible fix of: " + acceptible_fix.getAccuracy());
		this.acceptible_fix = acceptible_fix;
		// The request runs on a separate thread, and its result comes back through loc_listener,
		// which is this activity's onLocationsLoaded.
		new Thread()
		{
			@Override
			public void run()
			{
				checkinsManager.requestLocationsSync(acceptible_fix, loc_listener);
			}
		}.start();
	}

	@Override
	public void onLocationsLoaded(NearbyLocationsData data)
	{
		// Hiding the spinner first clears it on both the error path and the success path.
		this.postHideSpinner();
		
		if(data == null)
		{
			// A null result only shows an error popup; no analytics event is sent and the current
			// list stays as it was.
			serverError(102, false, true);
		}
		else
		{
			this.data = data;
			// populate changes the list views, so it is posted to the UI thread.
			runOnUiThread(new Runnable()
			{

				@Override
				public void run() 
				{
					LocationsActivity.this.populate();
				}
				
			});
		}
	}
	
	private void loadCannedData()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				loadCannedDataSync();
			}
		}.start();
	}
	
	private void loadCannedDataSync()
	{
    	// The post variants of the spinner calls are used because this runs on the worker thread
    	// started by loadCannedData.
    	this.postShowSpinner();
    	Connection connection = ConnectionFactory.openResource(this, R.raw.checkin_places);
    	this.postHideSpinner();
    	
    	Node node = NodeFactory.nodeFromBytes(connection.data);
    	data = new NearbyLocationsData(node);
    	runOnUiThread(new Runnable()
    	{

			@Override
			public void run() 
			{
				LocationsActivity.this.populate();
			}
    		
    	});
    	
    	
	}
	
	private void serverError(int errorCode, boolean usesAnalytics, boolean popup)
	{
		// The two flags act independently, so a call can show the popup, send the analytics error
		// event, do both, or do neither.
		if(popup)
			Popup.popup(this, Connection.errorPopupTitle(errorCode), Connection.errorPopupMessage(errorCode));
		if(usesAnalytics)
		{	
			AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(errorCode));		
		}
	}
}
