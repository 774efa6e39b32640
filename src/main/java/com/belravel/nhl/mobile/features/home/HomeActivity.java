/*
 * Drives the app's home screen: loadWithNode parses the home feed into a HomeData, and populate
 * uses it to fill the score bar, stat box, check-in and message prompts, alert banner, the two
 * game buttons and a list below them. The game state in HomeData picks the button labels, where
 * each button leads in onClick, and which of the media, highlight or Twitter rows the list shows.
 * Those rows come from further loads started through loadWithPath, each with a load callback that
 * parses the node and a populate callback that builds rows. Check-in ids, shown one-time alert
 * ids, message dates and the push prompt answer are read from or kept in SharedPreferences, and
 * check-in requests run on new threads.
 */
package com.belravel.nhl.mobile.features.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.c2dm.C2DMManager;
import com.belravel.nhl.mobile.features.fanzone.checkin.LocationsActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.Location;
import com.belravel.nhl.mobile.features.fanzone.twitter.TwitterActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.data.Tweet;
import com.belravel.nhl.mobile.features.fanzone.twitter.data.TwitterData;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapActivity;
import com.belravel.nhl.mobile.features.home.data.HomeAlert;
import com.belravel.nhl.mobile.features.home.data.HomeData;
import com.belravel.nhl.mobile.features.home.data.KeyDate;
import com.belravel.nhl.mobile.features.home.view.ScoreBar;
import com.belravel.nhl.mobile.features.home.view.StatBox;
import com.belravel.nhl.mobile.features.live.cameras.CameraSelectionActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;
import com.belravel.nhl.mobile.features.live.highlights.data.Highlight;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightData;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightSection;
import com.belravel.nhl.mobile.features.media.MediaActivity;
import com.belravel.nhl.mobile.features.media.data.MediaData;
import com.belravel.nhl.mobile.features.media.data.MediaGroup;
import com.belravel.nhl.mobile.features.media.data.MediaItem;
import com.belravel.nhl.mobile.features.messages.Message;
import com.belravel.nhl.mobile.features.messages.MessageActivity;
import com.belravel.nhl.mobile.features.messages.MessageData;
import com.belravel.nhl.mobile.features.more.notifications.NotificationSettingsActivity;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.features.radio.RadioData;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.config.Config;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Acts as its own listener for button clicks, list taps, check-in results and thumbnail downloads,
 * so all of those callbacks land in the methods below.
 */
public class HomeActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CheckinServicesManager.CheckinSentListener, ImageCache.ImageCacheListener
{
    /**
     * Public static switches that other code can change; populate reads CHECKINS_ENABLED when
     * deciding on the check-in prompt and MESSAGE_CENTER_ENABLED when deciding whether to load
     * messages.
     */
    public static boolean CHECKINS_ENABLED;
    public static boolean MESSAGE_CENTER_ENABLED;
    
    /**
     * Runs once when the class loads: the static config is loaded first and the two switches are
     * assigned after it, so the class starts with these values whatever loadStaticConfig did.
     */
    static
    {
        Config.loadStaticConfig();
        CHECKINS_ENABLED = true;
        MESSAGE_CENTER_ENABLED = false;
    }
    
	private View check_in_view;
	private ImageButton checkin_close;
	private FontButton checkin_go;
	
	private View message_view;
	
	private ImageButton message_go;
	
	private View alert_close;
	private View alert_go;
	
	/**
	 * File and key for the comma-joined list of alert ids already shown once; loadAlertIds reads
	 * it and addAlertId writes it.
	 */
	private final static String PREFS_FILE_NAME = "Home activity shared preferences";
	private final static String PREF_ALERTS = "Home activity preference previous alert ids";

	
	/**
	 * Parsed home feed from the last load; populate, the list populate methods and onClick all
	 * read it, so they depend on loadWithNode having set it first.
	 */
	private HomeData data;
	
	/**
	 * Alert picked by populate; a tap on alert_go reads its title, url and id.
	 */
	private HomeAlert current_alert;
	private String alert_url;
	
	private boolean fbCheckinAuthorized;
	private CheckinServicesManager checkinsManager;
	
	/**
	 * Cache of the stored alert ids: alerts is the raw joined string and previous_alerts its
	 * tokens, both refreshed by loadAlertIds; addAlertId appends to alerts, so loadAlertIds has to
	 * run before it.
	 */
	private ArrayList<String> previous_alerts;
	private String alerts;
	
	private ScoreBar scoreBar;
	private StatBox statBox;
	
	private ListView list;
	private HomeListAdapter listAdapter;
	
	private View onSeasonView;
	private View offseasonView;
		
	private View leftButton;
	private TextView leftButtonText;
	private ImageView leftButtonIcon;
	
	private View rightButton;
	private TextView rightButtonText;
	private ImageView rightButtonIcon;
	
	/**
	 * Each feed's parsed data and the rows built from it; the rows are stored in these fields even
	 * when the list is showing another feed.
	 */
	private MediaData mediaData;
	private ArrayList<HomeRow> mediaRows;
	
	private HighlightData highlightData;
	private ArrayList<HomeRow> highlightRows;
	
	private TwitterData twitterData;
	private ArrayList<HomeRow> twitterRows;
	
	private RadioData radioData;
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Context config is loaded before the base class's onCreate runs, so its values are
		// already set by then.
		Config.loadContextConfig(this);
        
        super.onCreate(savedInstanceState);
        
        NavigationManager.setRootActivity(this);
        
        // Set here and again in onResume, so the menu's current id holds "0" whenever this
        // activity comes to the front.
        YinzMenuActivity.currentId = "0";
		showSplash();
		
		// Push setup needs notifications on in config and an OS_VERSION of at least 2.2;
		// initNotifications itself only prompts while C2DMManager.HAS_ACKED is false.
		if (Config.NOTIFICATIONS_ENABLED && Config.OS_VERSION >= 2.2) {
			initNotifications();
		}
		
		// Kept for the check-in taps handled in onClick and handleVenueOnlyEventCheckin.
		checkinsManager = CheckinServicesManager.getInstance(this);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        
        YinzMenuActivity.currentId = "0";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
	
	/**
	 * Inflates the layout and looks up every view the other methods use; the list starts with no
	 * rows and is filled later by populateMedia, populateHighlights or populateTwitter.
	 */
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.home_activity);
		
		scoreBar = (ScoreBar) findViewById(R.id.home_activity_score_bar);
		statBox = (StatBox) findViewById(R.id.home_activity_stat_box);
		
		check_in_view = findViewById(R.id.home_activity_checkin_prompt);
		checkin_close = (ImageButton) findViewById(R.id.home_activity_checkin_prompt_close);
		checkin_go = (FontButton) findViewById(R.id.home_activity_checkin_prompt_checkin);
		
		message_view = findViewById(R.id.home_activity_message_prompt);
		message_go = (ImageButton) findViewById(R.id.home_activity_message_prompt_go);
		
		leftButton = findViewById(R.id.home_activity_button_left);
		// Labels and icons are looked up inside each button view, since populate rewrites them for
		// each game state.
		leftButtonText = (TextView) leftButton.findViewById(R.id.icon_button_page_seg2_l_text);
		leftButtonIcon = (ImageView) leftButton.findViewById(R.id.button_page_seg_icon_left);
		
		rightButton = findViewById(R.id.home_activity_button_right);
		rightButtonText = (TextView) rightButton.findViewById(R.id.icon_button_page_seg2_r_text);
		rightButtonIcon = (ImageView) rightButton.findViewById(R.id.button_page_seg_icon_right);
		
		listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
		// The adapter gets this activity as its image cache listener, together with mainHandler,
		// so downloaded thumbnails come back to onImageRetreived.
		listAdapter.setCacheListener(this, mainHandler);
		
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
        
        onSeasonView = findViewById(R.id.home_activity_view_in_season);
        offseasonView = findViewById(R.id.home_activity_view_off_season);
	}
	
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        
    	titlebar.setCenterImage(R.drawable.titlebar_logo);
    }
    
    @Override
    protected boolean usesRefreshButton() 
    {
    	return true;
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_HOME;
    }

    /**
     * Parses the loaded home node into data, which populate and onClick read afterward.
     */
    @Override
    protected void loadWithNode(Node node)
    {
        this.data = new HomeData(node);
    }

    /**
     * Asks the base loader for a position fix with each load only when the device is not in the
     * venue.
     */
    @Override
    protected boolean requestPositionFixWithLoad()
    {
    	return !BaseConfig.inVenue();
    }
    
    @Override
    protected void populate() 
	{
    	updateNavSponsorLogo();
    	
		scoreBar.setData(data.scoreBar);
		statBox.setData(data.stats);
		
		// Fills and shows the prompt whenever a check-in is available; the check below may hide it
		// again, so these two steps must stay in this order. A game with count 120 and teams PIT
		// and NYR reads "120 and counting..." and "Check in to PIT vs. NYR".
		if(data.check_in.available)
		{
			if(data.check_in.non_game_event)
			{
				//its a non game event
	            format.formatTextView((TextView)check_in_view.findViewById(R.id.home_activity_checkin_prompt_text), data.check_in.title);
	            checkin_go.setText(data.check_in.description);
			}
			else
			{
				//its a game event
	            format.formatTextView((TextView)check_in_view.findViewById(R.id.home_activity_checkin_prompt_text), data.check_in.count + " and counting...");
	            checkin_go.setText("Check in to "+data.check_in.home_team.tricode+" vs. "+data.check_in.away_team.tricode);
			}
			checkin_close.setOnClickListener(this);
            checkin_go.setOnClickListener(this);
			check_in_view.setVisibility(View.VISIBLE);
		}
		
		// Hides the prompt when check-ins are switched off, none is available, the current game id
		// is already among the stored check-in ids, or the user closed it earlier;
		// checkin_dismissed lives only in this instance and is not saved.
		if(!CHECKINS_ENABLED || !data.check_in.available || checkPastCheckins(data.currentGameId) || checkin_dismissed)
		{
			check_in_view.setVisibility(View.GONE);
		}
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
        // Labels the two buttons per state; onClick switches on the same state to pick their
        // targets, so the two switches must change together. OFFSEASON and any other state leave
        // the labels unchanged.
        switch(data.state)
        {
            case PREVIEW:
                leftButtonText.setText("PREVIOUS GAME");
                leftButtonIcon.setImageResource(R.drawable.button_icon_game);
                
                rightButtonText.setText("GAME PREVIEW");
                rightButtonIcon.setImageResource(R.drawable.button_icon_news);
                break;
            case RECAP:
                leftButtonText.setText("GAMETRACKER");
                leftButtonIcon.setImageResource(R.drawable.button_icon_game);
                
                rightButtonText.setText("GAME RECAP");
                rightButtonIcon.setImageResource(R.drawable.button_icon_news);
                break;
            case CURRENT:
            	// In the venue the left button offers live video, elsewhere tweet composing,
            	// matching the CURRENT branch in onClick.
            	if(Config.inVenue())
            	{
                    leftButtonText.setText("LIVE VIDEO");
                    leftButtonIcon.setImageResource(R.drawable.button_icon_replays);
            	}
            	else
            	{
            		leftButtonText.setText("COMPOSE TWEET");
                    leftButtonIcon.setImageResource(R.drawable.button_icon_compose);
            	}
                
                rightButtonText.setText("GAMETRACKER");
                rightButtonIcon.setImageResource(R.drawable.button_icon_game);
                
                break;
            default:
                break;
        }
        
        if(data.state == HomeData.HomeState.OFFSEASON)
        {
        	onSeasonView.setVisibility(View.GONE);
        	offseasonView.setVisibility(View.VISIBLE);
        	populateOffseason();
        }
        else
        {
        	onSeasonView.setVisibility(View.VISIBLE);
        	offseasonView.setVisibility(View.GONE);
        }
        
        // Only the first alert is considered. A one-time alert shows only if its id is not stored
        // yet, and alertHasBeenShown stores it on that first check, so later populates skip it;
        // other alerts show on every populate.
        if(data.alerts.size() > 0)
        {
        	current_alert = data.alerts.get(0);
        	boolean show = true;
        	if(current_alert.one_time)
        	{
        		if(alertHasBeenShown(current_alert.id))
        		{
        			show = false;
        		}
        		else
        		{
        			show = true;
        		}
        	}
        	
        	if(show)
        	{
	    		((TextView)alert.findViewById(R.id.alert_description)).setText(current_alert.text);
	        	alert_close = alert.findViewById(R.id.alert_view_close);
	        	alert_close.setOnClickListener(this);
	        	alert_go = alert.findViewById(R.id.alert_view_go);
	        	alert_go.setOnClickListener(this);
	        	
	        	// An alert without a url hides the go button with INVISIBLE rather than GONE, so
	        	// the button keeps its space in the layout.
	        	alert_go.setVisibility((current_alert.hasUrl)?View.VISIBLE:View.INVISIBLE);
	        	
	        	alert.setVisibility(View.VISIBLE);
        	}
        }
        
        // With a list_state from the feed only that one list is loaded; without it, loadListData()
        // loads all three and each populate method decides by state whether its rows are shown.
        if(data.list_state  != null)
        {
        	loadListData(data.list_state);
        }
        else
        {
            loadListData();
        }
        
        if(YinzMenuActivity.has_titlebar_radio)
        {
        	loadRadioData();
        }
        
        if(MESSAGE_CENTER_ENABLED)
        {
        	loadMessages(this);
        }
	}
    
    /**
     * Writes up to four key dates into fixed name and date view pairs: n is the smallest of the
     * two id lists and the data, so with 6 dates only the first 4 show, and with 2 dates the last
     * two pairs are left untouched.
     */
    private void populateOffseason()
    {
    	ArrayList<Integer> names = new ArrayList<Integer>(Arrays.asList(
    			R.id.home_activity_offseason_name_0,
    			R.id.home_activity_offseason_name_1,
    			R.id.home_activity_offseason_name_2,
    			R.id.home_activity_offseason_name_3
    	));
    	
    	ArrayList<Integer> dates = new ArrayList<Integer>(Arrays.asList(
    			R.id.home_activity_offseason_date_0,
    			R.id.home_activity_offseason_date_1,
    			R.id.home_activity_offseason_date_2,
    			R.id.home_activity_offseason_date_3
    	));
    	
    	int n = Math.min(Math.min(names.size(), dates.size()), data.offseasonData.size());
    	
    	for(int i=0; i<n; i++)
    	{
    		int name = names.get(i);
    		int date = dates.get(i);
    		KeyDate keyDate = data.offseasonData.get(i);
    		
    		format.formatTextView(this, name, keyDate.title);
    		format.formatTextView(this, date, keyDate.date);
    	}
    }
    
    /**
     * Loads the radio feed on its own path; after parsing, the first stream, if there is one, goes
     * to setRadioStream, and an empty feed makes no call.
     */
    private void loadRadioData()
    {
        super.loadWithPath(R.string.LOADING_PATH_RADIO, new LoadingActivity.LoadFunctionWrapper()
        {
        	@Override
        	public void populateCallback()
        	{
        		if(radioData.size() > 0)
        		{
        			setRadioStream(radioData.get(0));
        		}
        	}

			@Override
			public void loadCallback(Node node)
			{
				radioData = new RadioData(node);
			}
        }, false, false, false);
    }
    
    /**
     * Loads the message feed, counts the messages newer than both the last viewed time and the
     * install time, and shows or hides the prompt from that count.
     */
    private void loadMessages(Activity activity)
	{
		final Activity finalActivity = activity;
		super.loadWithPath(R.string.LOADING_PATH_MESSAGES,new LoadingActivity.LoadFunctionWrapper() 
		{
			MessageData data;
			
			public void populateCallback() 
			{
				SharedPreferences pref = finalActivity.getSharedPreferences("message activity preferences", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
		    	
		    	// The last viewed time defaults to "0", so until a time is stored every dated
		    	// message passes that part of the test.
		    	String lastViewedString = pref.getString("message activity preference last viewed date", "0");
		    	long last_viewed = Long.parseLong(lastViewedString);
		    	
		    	String installed = pref.getString("message activity preference original date", "");
		    	
		    	// On the first run no install time is stored, so the current time is saved;
		    	// messages dated before that moment never count as new.
		    	if(installed.length() == 0)
		    	{
		    		long now = (new Date()).getTime();
		    		installed = String.valueOf(now);
		    		edit.putString("message activity preference original date", installed);
		    		edit.commit();
		    	}
		    	
		    	long install = Long.parseLong(installed);
		    	
				// A message counts only if dated after both times: with install 1000 and last
				// viewed 0, messages at 500 and 1500 give n = 1.
				int n = countNewMessages(data, last_viewed, install);
				
				if(n>0)
				{
					message_view.setVisibility(View.VISIBLE);
					
					TextView tv = (TextView) message_view.findViewById(R.id.home_activity_message_prompt_text);
					// Picks singular or plural from n, e.g. "You have 1 new message." or "You have
					// 3 new messages.".
					tv.setText("You have "+n+" new " + ((n>1)?"messages.":"message."));
					
					// The cast relies on the passed activity being an OnClickListener, as
					// HomeActivity is; taps on message_go then reach onClick.
					message_go.setOnClickListener((View.OnClickListener)finalActivity);
				}
				else
				{
					message_view.setVisibility(View.GONE);
				}
			}

			public void loadCallback(Node node) 
			{
				data = new MessageData(node);
			}
			
			private int countNewMessages(ArrayList<Message> data, long last, long install)
			{
				int count = 0;
				
				for(Message m : data)
				{
					// Messages without a date are skipped.
					if(m.d != null && m.d.getTime() > last && m.d.getTime() > install)
					{
						count++;
					}
				}
				
				return count;
			}
		}, false, false, false);
	}
    
    /**
     * Loads only the list named by the feed's list state; any state other than TWITTER and
     * HIGHLIGHTS falls through to media.
     */
    private void loadListData(HomeData.ListState state)
    {
    	switch(state)
    	{
    		case TWITTER:
    			super.loadWithPath(R.string.LOADING_PATH_HOME_TWITTER,new LoadingActivity.LoadFunctionWrapper()
    			{				
    				public void populateCallback()
    				{
    					populateTwitter();
    				}
    				
    				public void loadCallback(Node node)
    				{
    					loadTwitterWithNode(node);
    				}
    			}, false, false, false);
    			
    			break;
    		case HIGHLIGHTS:
    			super.loadWithPath(R.string.LOADING_PATH_HIGHLIGHTS,new LoadingActivity.LoadFunctionWrapper()
    			{				
    				public void populateCallback()
    				{
    					populateHighlights();
    				}
    				
    				public void loadCallback(Node node)
    				{
    					loadHighlightsWithNode(node);
    				}
    			}, false, false, false);
    			
    			break;
    		default:
    			super.loadWithPath(R.string.LOADING_PATH_HOME_MEDIA,new LoadingActivity.LoadFunctionWrapper()
    			{				
    				public void populateCallback()
    				{
    					populateMedia();
    				}
    				
    				public void loadCallback(Node node)
    				{
    					loadMediaWithNode(node);
    				}
    			}, false, false, false);
    			
    			break;
    	}
    }
    
    /**
     * Starts all three list loads; each populate callback builds its rows, and the one matching
     * the current state and venue puts them in the list.
     */
    @Deprecated
    private void loadListData()
    {   
    	super.loadWithPath(R.string.LOADING_PATH_HOME_MEDIA,new LoadingActivity.LoadFunctionWrapper()
		{				
			public void populateCallback()
			{
				populateMedia();
			}
			
			public void loadCallback(Node node)
			{
				loadMediaWithNode(node);
			}
		}, false, false, false);
    	
    	super.loadWithPath(R.string.LOADING_PATH_HIGHLIGHTS,new LoadingActivity.LoadFunctionWrapper()
		{				
			public void populateCallback()
			{
				populateHighlights();
			}
			
			public void loadCallback(Node node)
			{
				loadHighlightsWithNode(node);
			}
		}, false, false, false);
    	
    	super.loadWithPath(R.string.LOADING_PATH_HOME_TWITTER,new LoadingActivity.LoadFunctionWrapper()
		{				
			public void populateCallback()
			{
				populateTwitter();
			}
			
			public void loadCallback(Node node)
			{
				loadTwitterWithNode(node);
			}
		}, false, false, false);
    }
    
    private void loadTwitterWithNode(Node node)
    {
    	twitterData = new TwitterData(node);
    }
    
    /**
     * Builds a header row followed by one row per tweet, so 5 tweets give 6 rows; they replace the
     * list only during a CURRENT game outside the venue.
     */
    private void populateTwitter()
    {
    	twitterRows = new ArrayList<HomeRow>();
    	
    	twitterRows.add(new HomeRow("LATEST TWEETS"));
    	
    	for(Tweet tweet : twitterData)
    	{
    		twitterRows.add(new HomeRow(tweet));
    	}
    	
    	if(data.state == HomeData.HomeState.CURRENT && !Config.inVenue())
    	{
    		listAdapter.setItems(twitterRows);
    		// Redraws the visible rows so they show the new items.
    		list.invalidateViews();
    	}
    }
    
    private void loadMediaWithNode(Node node)
    {
    	mediaData = new MediaData(node);
    }
    
    /**
     * Adds each group's header row followed by its items, with live events given the MEDIA_LIVE
     * type, so 2 groups of 3 and 1 items give 6 rows. The list shows them only in PREVIEW, RECAP
     * or OFFSEASON.
     */
    private void populateMedia()
    {
    	mediaRows = new ArrayList<HomeRow>();
    	
    	for(MediaGroup group : mediaData)
    	{
    		mediaRows.add(new HomeRow(group));
    		
    		for(MediaItem item : group)
    		{
    			if(item.live_event)
    			{
    				mediaRows.add(new HomeRow(item, HomeRow.Type.MEDIA_LIVE));
    			}
    			else
    			{
        			mediaRows.add(new HomeRow(item));
    			}
    		}
    	}
    	
    	if(data.state == HomeData.HomeState.PREVIEW || data.state == HomeData.HomeState.RECAP || data.state == HomeData.HomeState.OFFSEASON)
    	{
    		listAdapter.setItems(mediaRows);
    		list.invalidateViews();
    	}
    }
    
    private void loadHighlightsWithNode(Node node)
    {
    	highlightData = new HighlightData(node);
    }
    
    /**
     * An empty feed yields a single NO_HIGLIGHTS row so the list is not blank; otherwise each
     * section's header precedes its highlights. These rows are shown only during a CURRENT game in
     * the venue.
     */
    private void populateHighlights()
    {
        highlightRows = new ArrayList<HomeRow>();
        if (highlightData.size() == 0)
        {
        	highlightRows.add(new HomeRow(HomeRow.Type.NO_HIGLIGHTS));
        }
        for (HighlightSection section : highlightData)
        {
        	highlightRows.add(new HomeRow(section));
        	
        	for(Highlight highlight : section)
        	{
        		highlightRows.add(new HomeRow(highlight));
        	}
        }
                
        if(data.state == HomeData.HomeState.CURRENT && Config.inVenue())
        {
        	listAdapter.setItems(highlightRows);
        	list.invalidateViews();
        }
    }
    
    /**
     * Set when the prompt's close button is tapped; populate checks it so a refresh does not bring
     * back a closed prompt.
     */
    private boolean checkin_dismissed = false;
    
	/**
	 * Routes clicks by which view was tapped. The game buttons branch on data.state as populate
	 * does; PREVIEW's left button opens the previous game's box score, and the other game screens
	 * get the current game id.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.equals(leftButton))
		{
			switch(data.state)
	        {
	            case PREVIEW:
	                Intent intent = new Intent(this, BoxScoreActivity.class);
	                intent.putExtra("Gametracker activity extra game id", data.previousGameId);
	                super.startActivity(intent);
	                break;
	            case RECAP:
	            	Intent boxScoreActivity = new Intent(this, BoxScoreActivity.class);
	            	boxScoreActivity.putExtra("Gametracker activity extra game id", data.currentGameId);
	            	super.startActivity(boxScoreActivity);
	                break;
	            case CURRENT:
	            	if(Config.inVenue())
	            	{
		            	Intent cameraSelectionActivity = new Intent(this, CameraSelectionActivity.class);
		            	cameraSelectionActivity.putExtra("camera selection activity extra game id", data.currentGameId);
		            	super.startActivity(cameraSelectionActivity);
	            	}
	            	else
	            	{
	            		Intent composeTweet = new Intent(this, TwitterPostActivity.class);
	            		composeTweet.putExtra("Twitter post activity extra append hashtag", true);
	            		super.startActivity(composeTweet);
	            	}
	                break;
	            default:
	                break;
	        }
		}
		else if(v.equals(rightButton))
		{
			 switch(data.state)
	            {
	                case PREVIEW:
	                    Intent previewActivity = new Intent(this, PreviewActivity.class);
	                    previewActivity.putExtra("Gametracker activity extra game id", data.currentGameId);
	                    super.startActivity(previewActivity);
	                    break;
	                case RECAP:
		                Intent recapActivity = new Intent(this, RecapActivity.class);
		                recapActivity.putExtra("Gametracker activity extra game id", data.currentGameId);
		                super.startActivity(recapActivity);
	                    break;
	                case CURRENT:
	                	Intent boxScoreActivity = new Intent(this, BoxScoreActivity.class);
	                	boxScoreActivity.putExtra("Gametracker activity extra game id", data.currentGameId);
	                	super.startActivity(boxScoreActivity);
	                    break;
	                default:
	                    break;
	            }
		}
		else if(v.equals(checkin_close))
        {
            check_in_view.setVisibility(View.GONE);
            checkin_dismissed = true;
        }
        else if(v.equals(checkin_go))
        {
        	// Marks the check-in as started from home before it is handed on.
        	data.check_in.came_from_home = true;
        	
            // When Config.CANNED is set, the check-in opens the locations screen instead of being
            // sent from here.
            if(Config.CANNED)
            {
                Intent i = new Intent(this, LocationsActivity.class);
                i.putExtra("Locations activity data check in", data.check_in);
                startActivity(i);
            }
            else
            {
		        // Venue-only non-game events go through handleVenueOnlyEventCheckin; every other
		        // check-in is sent by requestCheckinSync on a new thread, which keeps that call
		        // off the UI thread that delivered the click.
		        if(data.check_in.non_game_event)
		        {
		        	if(data.check_in.venue_only)
		        	{
		        		handleVenueOnlyEventCheckin();
		        	}
		        	else
		        	{
	            		final HomeActivity activity = this;
	            		new Thread()
	            		{
	            			public void run()
	            			{
				        		checkinsManager.requestCheckinSync(activity, data.check_in);
	            			}
	            		}.start();
		        	}
		        }
		        else
		        {
		        	final HomeActivity activity = this;
		        	new Thread()
	        		{
	        			public void run()
	        			{
		        			checkinsManager.requestCheckinSync(activity, data.check_in);
	        			}
	        		}.start();
		        }
            }
        }
        else if(v.equals(message_go))
        {
        	Intent i = new Intent(this, MessageActivity.class);
        	// Opens messages through NavigationManager rather than startActivity.
        	NavigationManager.setSecondIntent(this, i);
        }
        else if(v.equals(alert_close))
        {
        	alert.setVisibility(View.GONE);
        }
        else if(v.equals(alert_go))
        {
        	Intent i = new Intent(this, WebActivity.class);
        	i.putExtra("Web activity extra title", current_alert.title);
        	i.putExtra("Web activity extra url", current_alert.url);
        	i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_alert_link));
        	i.putExtra("Web activity extra analytics minor res", current_alert.id);
            startActivity(i);
        }
        // Every click, including those handled above, is also passed to the base class.
        super.onClick(v);
	}
	
	@Override
	protected Intent getIntentForWebActivity()
	{
		return new Intent(this, WebActivity.class);
	}
	
    @Override
    protected String getIntentExtraTitleKeyForWebActivity()
    {
        return "Web activity extra title";
    }

    @Override
    protected String getIntentExtraUrlKeyForWebActivity()
    {
        return "Web activity extra url";
    }

    @Override
    protected String getIntentExtraResourceMajorKeyForWebActivity()
    {
        return "Web activity extra analytics major res";
    }

    @Override
    protected String getIntentExtraResourceMinorKeyForWebActivity()
    {
        return "Web activity extra analytics minor res";
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_home;
    }

	/**
	 * Opens the tapped row by its type; header rows and the no-highlights row fall to the default
	 * case and do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HomeRow row = listAdapter.itemAtIndex(position);
		
		switch(row.type)
		{
			case TWEET:
				TwitterActivity.openTweet(this, row.tweet);
				break;
			case MEDIA:
			case MEDIA_LIVE:
				// Video items get the video analytics resource from getResourceId; any other media
				// type passes null.
				MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
				break;
			case HIGHLIGHT:
				HighlightActivity.openHighlight(this, row.highlight);
				break;
			default:
				break;
		}
	}
    
    private String getResourceId(MediaItem.Type type)
    {
        String resource_id = null; 

        switch(type)
        {
            case VIDEO:
                resource_id = getResources().getString(R.string.analytics_res_major_video_vod);
                break;
            default:
                break;
        }

        return resource_id;
    }

	/**
	 * Hides the prompt whether or not e is set; the view change is posted to the UI thread because
	 * the check-in requests run on worker threads.
	 */
	@Override
	public void onCheckinSent(Exception e) 
	{
		runOnUiThread(new Runnable()
		{
			public void run() { check_in_view.setVisibility(View.GONE); }
		});
	}
	
	/**
	 * Splits the stored check-in id string with Tokenizer and reports whether the given game id is
	 * among the tokens.
	 */
	private boolean checkPastCheckins(String id)
	{
		//see if this id exists in the previous check in ids
		SharedPreferences preferences = super.getSharedPreferences("Check in activity preferences", MODE_PRIVATE);
		String check_in_id_string = preferences.getString("Check in activity preference check in game ids", "");
		ArrayList<String> user_checkins = Tokenizer.tokenizeString(check_in_id_string);
		return user_checkins.contains(id);
	}
	
	/**
	 * When the selected service is Facebook Places, only a popup is shown and nothing is sent.
	 * Otherwise the current date and time are stamped on the check-in, and a Location naming the
	 * event's venue, with an empty id, is sent on a new thread.
	 */
	private void handleVenueOnlyEventCheckin()
	{
		boolean isFacebookCheckin = (checkinsManager.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES);
		
		if(isFacebookCheckin)
		{
			Popup.popup(this, "Foursquare Check-in", "You must use Foursquare to checkin to this event.  Please authenticate your Foursquare account in Social Settings.");
		}
		else
		{
			GregorianCalendar now = new GregorianCalendar();
			Date d = now.getTime();
			
			String date_formatted = "";
			String time_formatted = "";
			
			try
			{
				// If either formatter throws, both strings end up empty: the date is reset in the
				// catch, and the time was either never set or its own call threw.
				date_formatted = DateFormatter.formatDate(d, true);
				time_formatted = DateFormatter.formatTime(d, true);
			}
			catch (ParseException e)
			{
				date_formatted = "";
			}
			
			data.check_in.date_formatted = date_formatted;
			data.check_in.time_formatted = time_formatted;
			
			Node node = new Node("Location");
			node.addChild(new Node("Name", data.check_in.venue));
			node.addChild(new Node("Id", ""));
			final Location loc = new Location(node);
			
    		final HomeActivity thisActivity = this;
    		new Thread()
    		{
    			public void run()
    			{
    				CheckinServicesManager.getInstance(thisActivity).requestVenueCheckinSync(thisActivity, data.check_in, loc);
    			}
    		}.start();
		}
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

	/**
	 * The tag is the MediaItem the thumbnail was requested for; its row is found by item id, so a
	 * row not among the list's current views, or a null image, is skipped.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		MediaItem item = (MediaItem) tag;
		
		View row = list.findViewWithTag(item.id);
		
		if (row != null && image != null)
		{
			format.formatImageView(row, R.id.home_activity_list_item_media_thumb, image, true);
		}
	}
	
	/**
	 * Checking also records: the first call for an id returns false and stores it, so later calls
	 * for that id return true.
	 */
	private boolean alertHasBeenShown(String alert_id)
	{
		loadAlertIds();
		
		boolean shown = previous_alerts.contains(alert_id);
		
		if(!shown)
		{
			addAlertId(alert_id);
		}
		
		return shown;
	}
	
	private void loadAlertIds()
	{
		alerts = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getString(PREF_ALERTS, "");
		previous_alerts = Tokenizer.tokenizeString(alerts);
	}
	
	/**
	 * Appends id to the cached string, adding a comma only when it is non-empty, so "a" becomes
	 * "a,b" and "" becomes "b", then commits it; alerts has to be loaded first.
	 */
	private void addAlertId(String id)
	{
		SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		if(alerts.length() > 0)
		{
			alerts += ",";
		}
		
		alerts += id;
		
		edit.putString(PREF_ALERTS, alerts);
		edit.commit();
	}
	
	/**
	 * Asks only while C2DMManager.HAS_ACKED is false; both Enable and Cancel store "Pref Has
	 * Acked" as true, and Enable also opens notification settings with an extra marking that it
	 * came from the popup.
	 */
	private void initNotifications()
	{
		SharedPreferences preferences = getSharedPreferences("C2DM Preferences File Name", MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
		
		if(!C2DMManager.HAS_ACKED)
		{
			final Context activity = this;
			
			Popup.actionPopup(this, "Push Notifications", getResources().getString(R.string.push_app_name)+" would like to send you push notifications.  Would you like to enable now?", new Runnable() { public void run() { 
				edit.putBoolean("Pref Has Acked", true);
				edit.commit();
				
				Intent i = new Intent(activity, NotificationSettingsActivity.class);
				i.putExtra("Notifications enabled from popup", true);
				activity.startActivity(i);
			}}, "Enable", new Runnable() { public void run() {
				edit.putBoolean("Pref Has Acked", true);
				edit.commit();
			}}, "Cancel");
		}
	}
}
