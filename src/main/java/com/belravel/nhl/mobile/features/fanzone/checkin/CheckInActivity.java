package com.belravel.nhl.mobile.features.fanzone.checkin;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinGame;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.CheckinsData;
import com.belravel.nhl.mobile.features.fanzone.checkin.list.CheckinAdapter;
import com.belravel.nhl.mobile.features.fanzone.checkin.list.CheckinRow;
import com.belravel.nhl.mobile.features.home.data.AvailableCheckinData;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.util.config.Config;

import java.util.ArrayList;

/**
 * Displays the current game check-in and the user's past check-ins, for canned and real data sets.
 */
public class CheckInActivity extends ListLoadingActivity<CheckinRow> implements CheckinRow.CheckinButtonListener
{
	/**
	 * id of a game that was just checked in to, passed by the launching activity
	 */
	public static final String EXTRA_GAME_CHECKED_IN_ID = "Checkin activity extra current check in id";
	/**
	 * location of a game that was just checked in to, passed by the launching activity
	 */
	public static final String EXTRA_GAME_CHECKED_IN_LOC = "Checkin activity extra current check in location";
	
	/**
	 * Check-ins are stored as two parallel comma-joined strings, one of game ids and one of
	 * locations. The entry at index i in one belongs to the entry at index i in the other.
	 */
	public static final String PREFS_FILE_NAME = "Check in activity preferences";
	public static final String PREF_CHECKIN_IDS = "Check in activity preference check in game ids";
	public static final String PREF_LOCATIONS = "Check in activity preference check in locations";

	private CheckinsData data;

	
	private CheckinGame current_game;
	private boolean checked_in;
	private String checkin_id_string;
	private String loc_string;
	private ArrayList<String> user_checkins, user_locations;
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_checkin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//if a game has been checked in to, receive the game id and location.
		if(getIntent().hasExtra(EXTRA_GAME_CHECKED_IN_ID))
		{
			String new_id = getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_ID);
			String new_loc = getIntent().getStringExtra(EXTRA_GAME_CHECKED_IN_LOC);
			// addCheckin appends to checkin_id_string and loc_string, so both must be read from
			// the preferences first. Otherwise the stored history would be replaced by the single
			// new entry.
			loadPastCheckins();
			addCheckin(new_id, new_loc); //update the preferences with the new checkin info.
		}
		
		// Tokenizes the stored strings into user_checkins and user_locations, including any entry
		// just added above. populate reads both lists.
		loadPastCheckins();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		
		listAdapter = new CheckinAdapter(this);
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
	}
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CHECKINS;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		return 0;
	}
	
	@Override
	protected void loadWithNode(Node node) 
	{
		data = new CheckinsData(node);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_loading_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	protected ArrayListAdapter<CheckinRow> getAdapter() {
		return new CheckinAdapter(this);
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(this.getResources().getString(R.string.CHECKIN_SCREEN_TITLE));
	}

	@Override
	protected void populate()
	{
		ArrayList<CheckinRow> rows = new ArrayList<CheckinRow>();
		String current_id = data.current_id;
		// True only when the server's current game id is among the ids this device has stored.
		checked_in = user_checkins.contains(current_id);
		
		if(Config.CANNED) //if we are using canned data, provide it statically.
		{
		    Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.edm_small);
	        rows.add(new CheckinRow(new CheckinGame("Falcons vs. Packers", "10,082", 
	                "November 28, 2010"), "", this, true));
	        rows.add(new CheckinRow(CheckinRow.Type.HEADER));
	        rows.add(new CheckinRow(new CheckinGame("Falcons vs. Buccaneers", "Taco Mac", 
				   "November 7, 2010 | 10,115 fans", "Foursquare", "TB", "W 27-21", b)));
	        rows.add(new CheckinRow(new CheckinGame("Falcons vs. Bengals", "Taco Mac", 
					   "October 24, 2010 | 9,347 fans", "Foursquare", "CIN", "W 39-32", b)));
	        rows.add(new CheckinRow(new CheckinGame("Falcons @ Browns", "Peter's Pub", 
	                   "October 10, 2010 | 8,192 fans", "Foursquare", "CLE", "W 20-10")));
	        rows.add(new CheckinRow(new CheckinGame("Falcons vs. Cardinals", "Fishbowl Bar", 
                   "September 19, 2010 | 6,144 fans", "Foursquare", "ARI", "W 41-7")));
	        
		}
		else
		{
			current_game = data.get(current_id); //find out what game we are currently checked in at (if any)
	        
	        if(current_game != null)
	        	rows.add(new CheckinRow(current_game, data.feature_tri, this, checked_in)); //add a row for the game the user is checked in at (if any).
	        
	        rows.add(new CheckinRow(CheckinRow.Type.HEADER));
	        
	        if(user_checkins.isEmpty())
	        {
	        	rows.add(new CheckinRow(CheckinRow.Type.NO_CHECK_INS)); //add row that indicates the user has no past checkins
	        }
	        
	        // Walks the ids and locations by the same index, so the two lists must stay the same
	        // length and order.
	        for(int i = 0; i < user_checkins.size(); i++)
	        {
	        	String id = user_checkins.get(i);
	        	CheckinGame game = data.get(id);
	        	if(game == null) // a game the feed no longer lists, such as one of an earlier season
	        		continue;
	        	game.location = user_locations.get(i); //set the location of each past checkin to,well, where they were checked in.
	        	rows.add(new CheckinRow(game));
	        }
	        
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}
	
	/**
	 * When the user taps the checkin button, a check in request is started for the current game.
	 */
	@Override
	public void onCheckinButtonClicked()
	{
	    // Inside the anonymous Thread, this refers to the Thread, so the activity is captured
	    // here.
	    final CheckInActivity activity = this;
	    new Thread()
	    {
            @Override
            public void run()
            {
                // Runs on a worker thread so the synchronous check-in request does not block the
                // UI thread.
                CheckinServicesManager.getInstance(activity).requestCheckinSync(activity, new AvailableCheckinData(current_game)); 
            }
	    }.start();
	}
	
    /**
     * Reads the stored id and location strings and splits each into its list. Missing preferences
     * give empty strings, and so empty lists.
     */
    private void loadPastCheckins()
    {
    	//load preferences
    	SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        checkin_id_string = pref.getString(PREF_CHECKIN_IDS, "");
        loc_string = pref.getString(PREF_LOCATIONS, "");
        DLog.v("User checkins: " + checkin_id_string);
        
        //create list of checkins
        user_checkins = Tokenizer.tokenizeString(checkin_id_string);
        user_locations = Tokenizer.tokenizeString(loc_string);
    }
    
    /**
     * Appends one check-in to both stored strings. A comma is added only when the string is
     * already non-empty, for example "" then "12" gives "12", and adding "34" then gives "12,34".
     * A value that contains a comma would split into extra tokens and break the pairing of ids
     * with locations.
     */
    private void addCheckin(String game_id, String loc)
    {
    	SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
    	SharedPreferences.Editor edit = pref.edit();
    	
    	if(checkin_id_string.length() > 0)
    	{
	    	checkin_id_string = checkin_id_string + ',';
    	}
    	
    	checkin_id_string = checkin_id_string + game_id;
    	
    	if(loc_string.length() > 0)
    	{
    		loc_string = loc_string + ',';
    	}
    	
    	loc_string = loc_string + loc;
    	
    	edit.putString(PREF_CHECKIN_IDS, checkin_id_string);
    	edit.putString(PREF_LOCATIONS, loc_string);
    	// commit writes synchronously, so the following loadPastCheckins reads the new entry.
    	edit.commit();
    }
	
}
