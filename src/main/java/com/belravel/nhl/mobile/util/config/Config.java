/*
 * Connects the app's shared library components to this app's resources and settings by assigning
 * their public static fields before any screen reads them. The work is split across two entry
 * points. loadStaticConfig sets resource IDs and fixed values that need no Context.
 * loadContextConfig reads string resources, raw XML config files, shared preferences and font
 * assets, then starts the carrier, location, notification, ad and third-party services. All of
 * this state lives in static fields of other classes, so a value only affects code that reads it
 * after these calls. Inside loadContextConfig the order of steps matters, because later steps read
 * fields that earlier steps set.
 */
package com.belravel.nhl.mobile.util.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;

import com.weltavel.weltavel.options.Options;
import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.SSLConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.c2dm.C2DMManager;
import com.belravel.nhl.mobile.features.calendar.CalendarActivity;
import com.belravel.nhl.mobile.features.fanzone.reporting.NotificationActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.TwitterActivity;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapActivity;
import com.belravel.nhl.mobile.features.gametracker.schedule.GametrackerScheduleActivity;
import com.belravel.nhl.mobile.features.hockeyiq.HockeyIQActivity;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.features.live.events.LiveEventsActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;
import com.belravel.nhl.mobile.features.media.MediaActivity;
import com.belravel.nhl.mobile.features.media.news.NewsActivity;
import com.belravel.nhl.mobile.features.messages.MessageActivity;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;
import com.belravel.nhl.mobile.features.radio.RadioActivity;
import com.belravel.nhl.mobile.features.statistics.StatisticsActivity;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;
import com.belravel.nhl.mobile.features.statistics.roster.RosterActivity;
import com.belravel.nhl.mobile.features.statistics.standings.StandingsActivity;
import com.belravel.nhl.mobile.features.team.sortroster.SortableRosterActivity;
import com.belravel.nhl.mobile.features.tickets.TicketsActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.SubMenuActivity;

/**
 * Has only static members. Each entry point runs the matching BaseConfig loader first, so the base
 * setup is done before any of the app-specific steps.
 */
public class Config extends BaseConfig
{
	/**
	 * Copied from the app_id string resource in loadContextConfig, and stays null until that runs.
	 */
	public static String APP_ID;
	/**
	 * Set from the NotificationsEnabled element in configFromXml, which reads it without first
	 * checking that the element exists.
	 */
	public static boolean NOTIFICATIONS_ENABLED = false;
	/**
	 * Only the enabled attribute of an optional ServerGeoReporting element turns this on.
	 * configFromXml copies it into ConnectionFactory.USE_GEO_PARAMS.
	 */
	public static boolean SERVER_GEO = false; 
	
	/*
	 * static
	 */
	
	public static void loadStaticConfig()
	{
		// The base static setup runs before the app-specific resource IDs are assigned.
		BaseConfig.loadStaticConfig();
		configCommon();
	}
	
	/*
	 * context
	 */
	
	public static void loadContextConfig(Context context)
	{
		Resources res = context.getResources();
		BaseConfig.loadContextConfig(context);
		// BASE_URL is inherited, not declared here. Because this assignment comes after
		// BaseConfig.loadContextConfig, it replaces any value the base loader left in the field.
		BASE_URL = res.getString(R.string.base_url);
		APP_ID = res.getString(R.string.app_id);
		// CarrierData has to be initialized before configConnectionFactoryContext reads its MNC,
		// MCC and carrier string into the default request parameters.
		CarrierData.init(context);
		// configFromXml must run before configConnectionFactoryContext because it may set
		// ConnectionFactory.USE_GEO_PARAMS, and that flag decides whether location parameters are
		// added. If the two calls were swapped, the check would see the flag's value from before
		// the config file was applied.
		configFromXml(context);
		FacebookManager.initializeFacebook(context);
		// AdService loads its raw config here. The enabled, static and frequency-factor fields
		// were already set from the config XML one step earlier.
		configAds(context);
		// User preferences are read after the XML config, so the saved autoupdate period and text
		// size are applied on every start.
		configUserApplicationSettings(context);
		configConnectionFactoryContext(res);
		configFonts(context.getAssets());
		configGeoLocation(context);
		configNotificationSettings(context);
		// configTitlebarContext reads DISPLAY_WIDTH, which this class never assigns, so it depends
		// on the inherited value being in place by this point.
		configTitlebarContext(context);
		configThirdParties(context);
	}
	
	public static void configNotificationSettings(Context context)
	{
		C2DMManager.init(context);
	}
	
	public static void configThirdParties(Context context)
	{
		configWeltaVel(context);
	}
	
	private static void configWeltaVel(Context context)
	{
		// Reads the bypass_config raw XML resource. Each text option below comes from a named
		// child of that node. Options with no source in the file are set to null or to a constant.
		Node weltaVelNode = NodeFactory.nodeFromRawXmlResource(context, R.raw.bypass_config);
		Options.PARTNER_ID = weltaVelNode.getTextForChild("PartnerId");
		Options.VENUE_ID = weltaVelNode.getTextForChild("VenueId");
		Options.MAIN_COLOR = weltaVelNode.getTextForChild("MainBackground");
		Options.MAIN_COLOR_IMAGE = null;
		Options.HEADER_FONT = null;
		Options.HEADER_COLOR = weltaVelNode.getTextForChild("HeaderColor");
		Options.HIGHLIGHT_COLOR = weltaVelNode.getTextForChild("TableCellColor");
		Options.SHADOW_COLOR = null;
		Options.TABLE_HEADER_BACKGROUND = weltaVelNode.getTextForChild("TableHeaderBackground");
		Options.TABLE_HEADER_COLOR = weltaVelNode.getTextForChild("TableHeaderColor");
		Options.TABLE_CELL_BACKGROUND = weltaVelNode.getTextForChild("TableCellBackground");
		Options.TABLE_CELL_BACKGROUND_IMAGE = null;
		Options.TABLE_CELL_COLOR = weltaVelNode.getTextForChild("TableCellColor");
		Options.TABLE_CELL_SUB_COLOR = weltaVelNode.getTextForChild("TableCellSubColor");
		// These flags are constants rather than values read from the XML, so changing them means
		// changing code, not the config file.
		Options.IS_PRODUCTION = true;
		Options.IS_DARK_THEME = false;
		// HasAlcohol is the only boolean option that comes from the file.
		Options.HAS_ALCOHOL = weltaVelNode.getBooleanChildWithName("HasAlcohol");
		Options.HAS_PASSWORD_PROMPT = false;
		Options.IS_NEUTRAL = false;
		// setup is called only after every Options field above has been assigned.
		Options.setup(context);
	}
	
	/**
	 * First sets the resource IDs several library classes need, then runs the grouped helpers.
	 * None of these steps takes a Context, which is why this part belongs to the static phase.
	 */
	private static void configCommon()
	{
		
		//RadioService
		RadioService.RESOURCE_ID_URL = R.string.radio_url;
		
		//RadioButtonListener
		RadioButtonListener.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
		
		//Twitter
		TwitterSettings.RESOURCE_ID_TWITTER_KEY = R.string.TWITTER_KEY;
		TwitterSettings.RESOURCE_ID_TWITTER_SECRET = R.string.TWITTER_SECRET;
		
		//ListLoadingActivity
		ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;
		ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;
		
		//ProgressSpinner
		ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;
		
		//CalendarView
		CalendarView.RESOURCE_ID_LAYOUT_WEEK = R.layout.calendar_week;
		
		configAnalytics();
		configConnectionFactoryStatic();
		configSSLConnectionFactory();
		configListPickActivity();
		configLoadingActivity();
		configNavigationMenu();
		configSectionPicker();
		configStatGroupList();
		configTitlebar();
		configYinzMenuActivity();
	}
	
	private static void configFromXml(Context context)
	{
		// Parses the raw config XML once. The Base, Ads, Logging and Print elements are read
		// without a presence check. The optional elements further down leave their target fields
		// unchanged when they are absent.
		Node config = NodeFactory.nodeFromRawXmlResource(context, R.raw.config);
		
		//configure Base
		Node base = config.getChildWithName("Base");
		CANNED = base.getBooleanAttributeWithName("canned");
		SIMULATE_SLOW_NETWORK = base.getBooleanAttributeWithName("simulateSlowNetwork");
		// VenueMode is read from a direct child of the root, not from the Base element.
		VENUE_MODE = VenueMode.fromString(config.getTextForChild("VenueMode"));
		// If there is no CheckinsEnabled element, HomeActivity.CHECKINS_ENABLED keeps the value it
		// already had.
		if(config.hasChildWithName("CheckinsEnabled"))
		{
			HomeActivity.CHECKINS_ENABLED = config.getBooleanChildWithName("CheckinsEnabled");
		}
		
		//configure Ads
		Node ads = config.getChildWithName("Ads");
		YinzMenuActivity.ADS_ENABLED = ads.getBooleanAttributeWithName("enabled");
		AdService.STATIC_ADS = ads.getBooleanAttributeWithName("static");
		// 1 is passed as the default value for the factor attribute.
		AdService.FREQUENCY_FACTOR = ads.getIntAttributeWithName("factor", 1);
		
		//configure logging
		Node logging = config.getChildWithName("Logging");
		DLog.LOGGING = logging.getBooleanAttributeWithName("enabled");
		DLog.TAG = logging.getAttributeWithName("tag");
		
		//configure print
		Node print = config.getChildWithName("Print");
		// The Print element sets three separate switches: printing of parsed XML in NodeFactory,
		// printing of request URLs in ConnectionFactory, and analytics logging.
		NodeFactory.PRINT_XML = print.getBooleanAttributeWithName("xml");
		ConnectionFactory.PRINT_URLS = print.getBooleanAttributeWithName("urls");
		AnalyticsManager.LOGGING = print.getBooleanAttributeWithName("analytics");
		
		//configure notifications
		NOTIFICATIONS_ENABLED = config.getBooleanChildWithName("NotificationsEnabled");
		
		//configure venue debug
		boolean venueDebug = config.getBooleanChildWithName("VenueDebug");
		// When VenueDebug is true, the app_id string is added to ConnectionFactory.DEFAULT_HEADERS
		// under a venue header name. When it is false, nothing is added and nothing is removed.
		if(venueDebug) {
			ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-Venue", context.getResources().getString(R.string.app_id));
		}
		
		//configure Ticket page
		if(config.hasChildWithName("TicketPageDownload")){
			TicketsActivity.DOWNLOAD_IMAGE = config.getBooleanChildWithName("TicketPageDownload");
		}
	
		if(config.hasChildWithName("NavToggleMod")){
			NavigationMenu.TOGGLE_MODIFIED = config.getBooleanChildWithName("NavToggleMod");
		}
		
		// separate stats and standings? 
		StatisticsActivity.SEPARATE_STATS_STANDINGS = config.getBooleanChildWithName("SeparateStatsAndStandings"); 
		
		//configure titlebar radio
		if(config.hasChildWithName("RadioTitlebar")) {
			// Radio titlebar settings come from two files. The enabled flag and the screen list
			// come from this element. The messages come from the radio_page_config raw XML, which
			// is parsed only when this element exists.
			Node radioTitlebar = config.getChildWithName("RadioTitlebar");
			YinzMenuActivity.has_titlebar_radio = radioTitlebar.getBooleanAttributeWithName("Enabled");
			for(Node n : radioTitlebar.getChildrenWithName("Screen")){
				// The contains check stores each screen name once. For example, Screen elements
				// Home, Home, Media add only Home and Media. A repeated call of loadContextConfig
				// also adds nothing that is already in the list.
				if(!(YinzMenuActivity.radioScreens.contains(n.text))) YinzMenuActivity.radioScreens.add(n.text);
			}
			Node radioFile = NodeFactory.nodeFromRawXmlResource(context, R.raw.radio_page_config);
			YinzMenuActivity.RADIO_MSG_LEAVING = radioFile.getChildWithName("Messages").getTextForChild("Leaving");
			YinzMenuActivity.RADIO_MSG_UNAUTH = radioFile.getChildWithName("Messages").getTextForChild("Unauthorized");
		}
		
		// server side geolocation reporting
		if(config.hasChildWithName("ServerGeoReporting")){
			Node geoReporting = config.getChildWithName("ServerGeoReporting");
			SERVER_GEO = geoReporting.getBooleanAttributeWithName("enabled");
			boolean mode4GVenueCheck = geoReporting.getBooleanAttributeWithName("Mode4GVenueCheck");
			// The 4G venue check mode is passed to LoadingActivity even when the enabled attribute
			// is false.
			LoadingActivity.set4GVenueCheckMode(mode4GVenueCheck);
			// Request geo parameters follow SERVER_GEO. configConnectionFactoryContext runs later
			// and checks this flag before it adds any location parameters.
			ConnectionFactory.USE_GEO_PARAMS = SERVER_GEO;
			LoadingActivity.DEBUG_4G = geoReporting.getBooleanAttributeWithName("debug");
			// The debug coordinates are parsed only in debug mode. Double.parseDouble turns "42.3"
			// into 42.3. It throws if lat_debug or long_debug is missing or not a number, such as
			// "abc".
			if(LoadingActivity.DEBUG_4G){
				LoadingActivity.IN_VENUE_CENTER_LAT = Double.parseDouble(geoReporting.getAttributeWithName("lat_debug"));
				LoadingActivity.IN_VENUE_CENTER_LONG = Double.parseDouble(geoReporting.getAttributeWithName("long_debug"));
			}
		}
		
		// configure message center
		if(config.hasChildWithName("MessageCenterEnabled")){
			// MessageCenterEnabled and FrameSpinner are optional flags. Each one is copied only
			// when its element exists.
			HomeActivity.MESSAGE_CENTER_ENABLED = config.getBooleanChildWithName("MessageCenterEnabled");
		}
		
		//configure frame animation spinner
		if(config.hasChildWithName("FrameSpinner")) {
			YinzMenuActivity.USE_FRAME_ANIMATION_SPINNER = config.getBooleanChildWithName("FrameSpinner");
		}
		
		// The presence of a TextReporting element is enough to turn text reporting on, and nothing
		// here sets it back to false. The number and keyword attributes are copied exactly as
		// written.
		if(config.hasChildWithName("TextReporting")){
			NotificationActivity.TEXT_REPORTING = true;
			NotificationActivity.TEXT_NUMBER =  config.getChildWithName("TextReporting").getAttributeWithName("number");
			NotificationActivity.TEXT_KEYWORD =  config.getChildWithName("TextReporting").getAttributeWithName("keyword");			
		}
	}
	
	private static void configAnalytics()
	{
		//AnalyticsManager
		AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
		// Only resource IDs are stored for the analytics strings, so the text is looked up later.
		// The two version fields are fixed string literals.
		AnalyticsManager.RES_STRING_APP_VERSION = R.string.analytics_app_version;
		AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
		AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_google_analytics_id;
		AnalyticsManager.REPORT_VERSION = "5";
		AnalyticsManager.CLIENT_ANALYTICS_VERSION = "6";
	}
	
	private static void configListPickActivity()
	{
		//ListPickActivity
		ListPickActivity.RES_LAYOUT_ID = R.layout.list_loading_activity;
		ListPickActivity.RES_LAYOUT_LIST_ITEM = R.layout.application_settings_row_pick;
		ListPickActivity.RES_ID_LIST = R.id.list;
		ListPickActivity.RES_ID_LIST_ITEM_CHECKED = R.id.application_settings_row_pick_check;
		ListPickActivity.RES_ID_LIST_ITEM_HEADER = R.id.application_settings_row_pick_name;
	}
	
	private static void configUserApplicationSettings(Context context)
	{
		// Reads user settings from a private preferences file addressed by a literal name. The
		// file and key names must match the ones used where these settings are saved, or the saved
		// values will not be found.
		SharedPreferences preferences = context.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
        // Defaults apply when nothing has been saved: 30000 for the autoupdate period and 14 for
        // article text size.
        AutoupdateManager.AUTOUPDATE_PERIOD = preferences.getLong("Autoupdate manager preference autorefresh period", 30000L);
        NewsActivity.ARTICLE_TEXT_SIZE = preferences.getInt("Application settings preference article text size", 14);
        // The news text size is copied by value into the recap, preview and player screens, so all
        // four start out equal. Changing one of these fields later does not change the others.
        RecapActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        PreviewActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        PlayerActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
	}
	
	private static void configSectionPicker()
	{
		//SectionPicker
		SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
		SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
		SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
		// Section data comes from the section_picker raw resource.
		SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;
		
		//SectionPickerNumberAdapter
		SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		
		//SectionPickerTypeAdapter
		SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
	}
	
	private static void configLoadingActivity()
	{
		//LoadingActivity
		LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.titlebar_button_icon_refresh;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.ar_spinner;
	}
	
	private static void configConnectionFactoryContext(Resources res)
	{
		// These parameters depend on resources and carrier data, so they are set in the context
		// phase. The platform parameter is added separately in the static phase. Both phases write
		// into the same DEFAULT_PARAMETERS collection.
		ConnectionFactory.DEFAULT_PARAMETERS.put("version", res.getString(R.string.url_parameter_xml_version));
		ConnectionFactory.DEFAULT_PARAMETERS.put("application", res.getString(R.string.url_parameter_app));
		ConnectionFactory.DEFAULT_PARAMETERS.put("mnc", CarrierData.getMNC());
		ConnectionFactory.DEFAULT_PARAMETERS.put("mcc", CarrierData.getMCC());
		ConnectionFactory.DEFAULT_PARAMETERS.put("carrier", CarrierData.getCarrierString());
		
		
		// This is checked only once, during context setup. The location sent is the last known one
		// at that moment, and nothing in this class refreshes it afterwards.
		if(ConnectionFactory.USE_GEO_PARAMS){
			Location loc = BetterGeoLocationManager.getLastKnownLocation();
			if(loc != null){
				// Passes the fix's latitude, longitude and accuracy radius, which Location reports
				// in meters.
				ConnectionFactory.setLocationParameters(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
			}
			else{
				// no known location: send placeholder coordinates with a very large accuracy radius
				ConnectionFactory.setLocationParameters(0.0, 0.0, 10000.0F);
			}
		}
	}
	
	private static void configConnectionFactoryStatic()
	{
		ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "Android");
	}
	
	private static void configSSLConnectionFactory()
	{
		// The certificate is given as an android.resource URI that names a raw resource by package
		// and resource name, not by numeric ID.
		SSLConnectionFactory.CERTIFICATE_FILE_PATH = "android.resource://com.belravel.nhl.redwings/raw/SSLcertificate";
		SSLConnectionFactory.CERTIFICATE_PASSWORD = "";
	}
	
	private static void configTitlebar()
	{
		//Titlebar
		Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
		Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
		Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
		Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
		Titlebar.RESOURCE_LAYOUT_TEXT_BUTTON = R.layout.titlebar_button;
		Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.titlebar_button_state;
		// The styleable array and its background attribute index come from the app package's
		// generated R class. The layout and view IDs come from the imported R.
		Titlebar.ATTRS = com.belravel.nhl.redwings.R.styleable.Titlebar;
		Titlebar.ATTR_BACKGROUND = com.belravel.nhl.redwings.R.styleable.Titlebar_titlebar_background;
		Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
	}
	
	private static void configTitlebarContext(Context context)
	{
		//titlebar width
		switch(DISPLAY_WIDTH){
			case 480: 
					Titlebar.LABEL_WIDTH_ONE_BUTTON = 330;
					Titlebar.LABEL_WIDTH_TWO_BUTTONS = 230;
					Titlebar.LABEL_WIDTH_WIDE_BUTTON = 244;
					break;
			case 540:
					Titlebar.LABEL_WIDTH_ONE_BUTTON = 390;
					Titlebar.LABEL_WIDTH_TWO_BUTTONS = 290;
					Titlebar.LABEL_WIDTH_WIDE_BUTTON = 310;
					break;
			case 720:
					Titlebar.LABEL_WIDTH_ONE_BUTTON = 570;
					Titlebar.LABEL_WIDTH_TWO_BUTTONS = 470;
					Titlebar.LABEL_WIDTH_WIDE_BUTTON = 490;
					break;
			default:
					Titlebar.LABEL_WIDTH_ONE_BUTTON = 140;
					Titlebar.LABEL_WIDTH_TWO_BUTTONS = 70;
					Titlebar.LABEL_WIDTH_WIDE_BUTTON = 100;
		}
	}
	
	private static void configYinzMenuActivity()
	{
		//YinzMenuActivity
		YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
		YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
		YinzMenuActivity.RESOURCE_ID_MENU = R.id.yinz_menu_activity_menu;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
		YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
		YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
		YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;
		YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF = R.drawable.nav_radio_icon_off;
		YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON = R.drawable.nav_radio_icon_on;
		YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
		YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_START = R.string.analytics_event_minor_radio_start;
		YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_STOP = R.string.analytics_event_minor_radio_stop;
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO = R.string.analytics_res_major_radio;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = R.id.radio_button_buffer;
		YinzMenuActivity.RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = R.layout.radio_titlebar_button;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = R.id.radio_button_play;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = R.id.radio_button_stop;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL = R.id.radio_button_text;
		YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
		YinzMenuActivity.RESOURCE_ID_ALERT = R.id.yinz_menu_activity_alert;
		YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
		// Maps each menu entry type to the activity it opens. A type with no case here returns
		// null. A null entry.type makes the enum switch throw NullPointerException.
		YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver()
		{
			@Override
			public Intent intentForEntry(Context context, NavigationMenuEntry entry)
			{
				Intent intent = null;
				switch (entry.type)
				{
					case MEDIA:
						intent = new Intent(context, MediaActivity.class);
						break;
					case LIVE_MEDIA:
						intent = new Intent(context, LiveEventsActivity.class);
						break;
					case LIVE_VIDEO:
						intent = new Intent(context, HighlightActivity.class);
						break;
					case GAMETRACKER:
						intent = new Intent(context, GametrackerScheduleActivity.class);
						break;
					// Statistics entries open RosterActivity, and team entries open
					// SortableRosterActivity.
					case STATISTICS:
						intent = new Intent(context, RosterActivity.class);
						break;
					case SCHEDULE:
						intent = new Intent(context, CalendarActivity.class);
						break;
					case RADIO_PAGE:
						intent = new Intent(context, RadioActivity.class);
						break;
					case HOME:
						intent = new Intent(context, HomeActivity.class);
						break;
					case STANDINGS:
						intent = new Intent(context, StandingsActivity.class);
						break;
					case TICKETS:
						intent = new Intent(context, TicketsActivity.class);
						break;
					case TWITTER:
						intent = new Intent(context, TwitterActivity.class);
						break;
					case HOCKEY_IQ: 
						intent = new Intent(context, HockeyIQActivity.class);
						break;
					case TEAM:
							intent = new Intent(context, SortableRosterActivity.class);
							break;
					// Web entries pass their alt name, URL and analytics names as extras under
					// literal keys. Renaming a key here needs the same change wherever that extra
					// is read.
					case WEBSITE:
						intent = new Intent(context, WebActivity.class);
						intent.putExtra("Web activity extra title", entry.alt_name);
						intent.putExtra("Web activity extra url", entry.url);
						intent.putExtra("Web activity extra analytics major res", entry.analyticsMajor);
						intent.putExtra("Web activity extra analytics minor res", entry.analyticsMinor);
						break; 
					// Submenu entries pass a raw resource URI for the submenu's own config file,
					// along with the title and analytics names.
					case SUBMENU:
						intent = new Intent(context, SubMenuActivity.class);
						intent.putExtra("submenu activity extra title", entry.alt_name);
						intent.putExtra("submenu activity extra config file", entry.raw_resource_uri);
						intent.putExtra("submenu activity extra analytics major res", entry.analyticsMajor);
						intent.putExtra("submenu activity extra analytics minor res", entry.analyticsMinor);
						break;
				    case MSG_CNTR:
				    	intent = new Intent(context, MessageActivity.class);
				    	break;
				}
				return intent;
			}
		};
		YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME = R.id.yinz_menu_activity_spinner_frame;
		YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
		YinzMenuActivity.RESOURCE_ID_FRAME_SPINNER = R.id.yinz_menu_activity_frame_spinner;
		YinzMenuActivity.RESOURCE_ID_FRAME_SPINNER_FRAME = R.id.yinz_menu_activity_frame_spinner_frame;

	}
	
	private static void configNavigationMenu()
	{
		// Assigns IDs for twelve buttons and twelve icons. Frame IDs exist only for positions 7
		// through 12, and show/hide animation pairs only for suffixes 3 through 6.
		NavigationMenu.RESOURCE_LAYOUT_HIDING = R.layout.navigation_menu_hiding;
		NavigationMenu.RESOURCE_LAYOUT_SHOWING = R.layout.navigation_menu_showing;
		NavigationMenu.RESOURCE_ID_BUTTON_HOME = R.id.navigation_menu_button_home;
		NavigationMenu.RESOURCE_ID_BUTTON_TOGGLE = R.id.navigation_menu_button_toggle;
		NavigationMenu.RESOURCE_ID_BUTTON_1 = R.id.navigation_menu_button_1;
		NavigationMenu.RESOURCE_ID_BUTTON_2 = R.id.navigation_menu_button_2;
		NavigationMenu.RESOURCE_ID_BUTTON_3 = R.id.navigation_menu_button_3;
		NavigationMenu.RESOURCE_ID_BUTTON_4 = R.id.navigation_menu_button_4;
		NavigationMenu.RESOURCE_ID_BUTTON_5 = R.id.navigation_menu_button_5;
		NavigationMenu.RESOURCE_ID_BUTTON_6 = R.id.navigation_menu_button_6;
		NavigationMenu.RESOURCE_ID_BUTTON_7 = R.id.navigation_menu_button_7;
		NavigationMenu.RESOURCE_ID_BUTTON_8 = R.id.navigation_menu_button_8;
		NavigationMenu.RESOURCE_ID_BUTTON_9 = R.id.navigation_menu_button_9;
		NavigationMenu.RESOURCE_ID_BUTTON_10 = R.id.navigation_menu_button_10;
		NavigationMenu.RESOURCE_ID_BUTTON_11 = R.id.navigation_menu_button_11;
		NavigationMenu.RESOURCE_ID_BUTTON_12 = R.id.navigation_menu_button_12;
		NavigationMenu.RESOURCE_ID_ICON_1 = R.id.navigation_menu_icon_1;
		NavigationMenu.RESOURCE_ID_ICON_2 = R.id.navigation_menu_icon_2;
		NavigationMenu.RESOURCE_ID_ICON_3 = R.id.navigation_menu_icon_3;
		NavigationMenu.RESOURCE_ID_ICON_4 = R.id.navigation_menu_icon_4;
		NavigationMenu.RESOURCE_ID_ICON_5 = R.id.navigation_menu_icon_5;
		NavigationMenu.RESOURCE_ID_ICON_6 = R.id.navigation_menu_icon_6;
		NavigationMenu.RESOURCE_ID_ICON_7 = R.id.navigation_menu_icon_7;
		NavigationMenu.RESOURCE_ID_ICON_8 = R.id.navigation_menu_icon_8;
		NavigationMenu.RESOURCE_ID_ICON_9 = R.id.navigation_menu_icon_9;
		NavigationMenu.RESOURCE_ID_ICON_10 = R.id.navigation_menu_icon_10;
		NavigationMenu.RESOURCE_ID_ICON_11 = R.id.navigation_menu_icon_11;
		NavigationMenu.RESOURCE_ID_ICON_12 = R.id.navigation_menu_icon_12;
		NavigationMenu.RESOURCE_ID_FRAME_7 = R.id.navigation_menu_frame_7;
		NavigationMenu.RESOURCE_ID_FRAME_8 = R.id.navigation_menu_frame_8;
		NavigationMenu.RESOURCE_ID_FRAME_9 = R.id.navigation_menu_frame_9;
		NavigationMenu.RESOURCE_ID_FRAME_10 = R.id.navigation_menu_frame_10;
		NavigationMenu.RESOURCE_ID_FRAME_11 = R.id.navigation_menu_frame_11;
		NavigationMenu.RESOURCE_ID_FRAME_12 = R.id.navigation_menu_frame_12;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_6 = R.anim.nav_menu_show_6;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_6 = R.anim.nav_menu_hide_6;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_5 = R.anim.nav_menu_show_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_5 = R.anim.nav_menu_hide_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_4 = R.anim.nav_menu_show_4;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_4 = R.anim.nav_menu_hide_4;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_3 = R.anim.nav_menu_show_3;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_3 = R.anim.nav_menu_hide_3;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_SHOW = R.anim.nav_icon_arrow_rotate_show;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_HIDE = R.anim.nav_icon_arrow_rotate_hide;
		NavigationMenu.RESOURCE_ID_TOGGLE_DOWN = R.drawable.nav_icon_arrow_down;
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_VIEW = R.id.navigation_menu_logo;
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_IMAGE = R.drawable.sponsor_logo;
		// The menu's entries are defined in the navigation_menu raw resource.
		NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
		NavigationMenu.RESOURCE_ID_NAV_OPEN = R.drawable.nav_open;
		// All four open-state drawable fields point to the same nav_open image.
		NavigationMenu.RESOURCE_ID_NAV_OPEN_10 = R.drawable.nav_open; 
		NavigationMenu.RESOURCE_ID_NAV_OPEN_6 = R.drawable.nav_open; 
		NavigationMenu.RESOURCE_ID_NAV_OPEN_12 = R.drawable.nav_open; 
	}
	
	private static void configFonts(AssetManager assets)
	{
		// Each face is loaded from a font file in the assets folder and wrapped by Typeface.create
		// in NORMAL style. Two files fill four slots: the 999 file backs bold and bold italic, and
		// the 400 file backs italic and regular. The asset paths must match the file names
		// exactly, spaces included.
		FontService.setPrimaryBold(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL));
		FontService.setPrimaryItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL));
		FontService.setPrimaryBoldItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 999.otf"), Typeface.NORMAL));
		FontService.setPrimaryRegular(Typeface.create(Typeface.createFromAsset(assets, "fonts/Titillium Text 25L 400.otf"), Typeface.NORMAL));
		FontTextView.ATTRS = com.belravel.nhl.redwings.R.styleable.FontTextView;
		FontTextView.ATTR_TEXT_STYLE = com.belravel.nhl.redwings.R.styleable.FontTextView_font_text_style;
		// FontButton is given the FontTextView styleable, so both views take their text style from
		// the same attribute of that array.
		FontButton.ATTRS = com.belravel.nhl.redwings.R.styleable.FontTextView;
		FontButton.ATTR_TEXT_STYLE = com.belravel.nhl.redwings.R.styleable.FontTextView_font_text_style;
	}
	
	private static void configGeoLocation(Context context)
	{
		BetterGeoLocationManager.init(context);
		GeoDispatcher.init(context);
	}
	
	private static void configAds(Context context)
	{
		AdService.loadService(context, R.raw.ads_config);
	}
	
	private static void configStatGroupList()
	{
		//StatGroupHeaderCell
		StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		StatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
		StatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		StatGroupHeaderCell.RES_LAYOUT = R.layout.stats_group_header_cell;
		
		//StatGroupStatCell
		StatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		StatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		StatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		StatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		StatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		StatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		StatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		StatGroupStatCell.RES_LAYOUT = R.layout.stats_group_stat_cell;
		
		// Header and stat cell column IDs follow the same column-and-size pattern, but they point
		// to different view IDs.
		StatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		StatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		StatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		
		StatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		StatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		StatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		
		StatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		StatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		StatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		
		StatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		StatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		StatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		
		StatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		StatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		StatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		
		StatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		StatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		StatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
		
		StatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		StatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		StatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		
		StatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		StatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		StatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		
		StatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		StatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		StatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		
		StatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		StatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		StatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		
		StatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		StatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		StatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		
		StatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		StatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		StatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
		
		
		//SortableStatGroupHeaderCell
		
		SortableStatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		SortableStatGroupHeaderCell.RES_ID_COLUMN_FRAME =  R.id.stats_group_header_cell_frame;
		SortableStatGroupHeaderCell.RES_ID_HEADER = 	  R.id.stats_group_header_cell_header;
		SortableStatGroupHeaderCell.RES_ID_PRE_HEADER =   R.id.stats_group_header_cell_pre_header;
		SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		SortableStatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD =  R.drawable.list_expand_r_state;
		SortableStatGroupHeaderCell.RES_LAYOUT_SORT = R.layout.stats_group_header_cell_sort;
		SortableStatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		SortableStatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		
		SortableStatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		SortableStatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		
		SortableStatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		SortableStatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		
		SortableStatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		SortableStatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		
		SortableStatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		SortableStatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		
		SortableStatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		SortableStatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		SortableStatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;
		
		SortableStatGroupHeaderCell.RES_ID_COL_0_ASC = R.id.stat_group_header_cell_column_0_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_0_DES = R.id.stat_group_header_cell_column_0_descend;	
		
		SortableStatGroupHeaderCell.RES_ID_COL_1_ASC = R.id.stat_group_header_cell_column_1_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_DES = R.id.stat_group_header_cell_column_1_descend;
			
		SortableStatGroupHeaderCell.RES_ID_COL_2_ASC = R.id.stat_group_header_cell_column_2_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_DES = R.id.stat_group_header_cell_column_2_descend;
		
		SortableStatGroupHeaderCell.RES_ID_COL_3_ASC = R.id.stat_group_header_cell_column_3_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_DES = R.id.stat_group_header_cell_column_3_descend;
			
		SortableStatGroupHeaderCell.RES_ID_COL_4_ASC = R.id.stat_group_header_cell_column_4_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_DES = R.id.stat_group_header_cell_column_4_descend;
		
		SortableStatGroupHeaderCell.RES_ID_COL_5_ASC = R.id.stat_group_header_cell_column_5_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_DES = R.id.stat_group_header_cell_column_5_descend;
		
		SortableStatGroupHeaderCell.RES_ID_COL_6_ASC = R.id.stat_group_header_cell_column_6_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_DES = R.id.stat_group_header_cell_column_6_descend;
		
		SortableStatGroupHeaderCell.RES_ID_COL_7_ASC = R.id.stat_group_header_cell_column_7_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_DES = R.id.stat_group_header_cell_column_7_descend;
			
		SortableStatGroupHeaderCell.RES_ID_FRAME_0 = R.id.stat_group_header_cell_frame_0;
		SortableStatGroupHeaderCell.RES_ID_FRAME_1 = R.id.stat_group_header_cell_frame_1;
		SortableStatGroupHeaderCell.RES_ID_FRAME_2 = R.id.stat_group_header_cell_frame_2;
		SortableStatGroupHeaderCell.RES_ID_FRAME_3 = R.id.stat_group_header_cell_frame_3;
		SortableStatGroupHeaderCell.RES_ID_FRAME_4 = R.id.stat_group_header_cell_frame_4;
		SortableStatGroupHeaderCell.RES_ID_FRAME_5 = R.id.stat_group_header_cell_frame_5;
		SortableStatGroupHeaderCell.RES_ID_FRAME_6 = R.id.stat_group_header_cell_frame_6;
		SortableStatGroupHeaderCell.RES_ID_FRAME_7 = R.id.stat_group_header_cell_frame_7;
		
		//SortableStatGroupStatCell
		SortableStatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		SortableStatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		SortableStatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		SortableStatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		SortableStatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		SortableStatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		SortableStatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		
		SortableStatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		SortableStatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		SortableStatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		
		SortableStatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		SortableStatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		SortableStatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		
		SortableStatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		SortableStatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		SortableStatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		
		SortableStatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		SortableStatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		SortableStatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		
		SortableStatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		SortableStatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		SortableStatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		
		SortableStatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		SortableStatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		SortableStatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;
	
		SortableStatGroupStatCell.RES_ID_FRAME_0 = R.id.sort_stat_group_stat_cell_frame_0;
		SortableStatGroupStatCell.RES_ID_FRAME_1 = R.id.sort_stat_group_stat_cell_frame_1;
		SortableStatGroupStatCell.RES_ID_FRAME_2 = R.id.sort_stat_group_stat_cell_frame_2;
		SortableStatGroupStatCell.RES_ID_FRAME_3 = R.id.sort_stat_group_stat_cell_frame_3;
		SortableStatGroupStatCell.RES_ID_FRAME_4 = R.id.sort_stat_group_stat_cell_frame_4;
		SortableStatGroupStatCell.RES_ID_FRAME_5 = R.id.sort_stat_group_stat_cell_frame_5;
		SortableStatGroupStatCell.RES_ID_FRAME_6 = R.id.sort_stat_group_stat_cell_frame_6;
		SortableStatGroupStatCell.RES_ID_FRAME_7 = R.id.sort_stat_group_stat_cell_frame_7;
		// The sortable stat cell is given only the sort layout here, not the plain cell layout.
		SortableStatGroupStatCell.RES_LAYOUT_SORT  = R.layout.stats_group_stat_cell_sort;
	}
}
