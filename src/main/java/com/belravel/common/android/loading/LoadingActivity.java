/*
 * Base screen that loads XML from the server, or from a bundled resource in canned mode, on a
 * worker thread and then populates its views on the UI thread. onCreate snapshots the global base
 * URL and starts the first load through dispatchLoad; onResume restores that URL, starts analytics
 * and refreshes. Each load goes load → loadSync → LoadFunctionWrapper.loadCallback on the worker
 * thread → populateRunnable on the UI thread. The shared `loading` flag stops refresh while the
 * first load runs and keeps the refresh icon spinning. Subclasses override hooks such as
 * getLoadingPath, loadWithNode and populate.
 */
package com.belravel.common.android.loading;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.DeprecatedGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

public abstract class LoadingActivity extends YinzMenuActivity implements View.OnClickListener, AutoupdateManager.AutoupdatingActivity, Animation.AnimationListener, DeprecatedGeoLocationManager.GeoPositionFixListener, BetterGeoLocationManager.GeoPositionFixClientListener {
	
	protected IconButton refreshButton;
	/**
	 * Set only by dispatchLoad and cleared by loadSync on success and on each failure path; it is
	 * read from both the worker and the UI thread.
	 */
	private boolean loading;
	/**
	 * True while the first visit is measured as a timed page load; onPause clears it, so later
	 * resumes log page views instead.
	 */
	private boolean pageLoadMode;
	
	/** RESOURCE VERSIONING **/
	public static final String SAVE_DATA_BASE_URL = "Loading activity save isntnace base url";
	/**
	 * Per-instance copy of BaseConfig.BASE_URL, which is a global that other screens may change
	 * while this one is in the background.
	 */
	private String baseUrl;
	public static final String SAVE_DATA_BASE_URL_ID = "Loading activity save isntnace base url id";
	private String urlId;

	/** RESOURCE VERSIONS **/
	public static int RESOURCE_ID_REFRESH_ICON = 0;
	/**
	 * Drawable and animation resource ids, left at 0 until the app assigns them;
	 * animateRefreshButton passes the animation id straight to AnimationUtils.
	 */
	public static int RESOURCE_ID_AUTOREFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION = 0;

	/** DARK Themed RESOURCE VERSIONS **/
	public static int RESOURCE_ID_AUTOREFRESH_ICON_DARK = 0;
	public static int RESOURCE_ID_REFRESH_ICON_DARK = 0;

	/** LIGHT Themed RESOURCE VERSIONS **/
	public static int RESOURCE_ID_AUTOREFRESH_ICON_LIGHT = 0;
	public static int RESOURCE_ID_REFRESH_ICON_LIGHT = 0;

	private Animation autorefreshAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// recordLoadingParams must run before dispatchLoad, because buildLoadingUrl reads
		// BaseConfig.BASE_URL.
		super.onCreate(savedInstanceState);
		
		if (BaseConfig.MULTIPLE_URLS)
			this.recordLoadingParams();
		
		this.loading = false;
		this.pageLoadMode = loadRequired();
		this.dispatchLoad();
	}
	
	protected void recordLoadingParams() {
		this.baseUrl = BaseConfig.BASE_URL;
		this.urlId = BaseConfig.CURRENT_URL_ID;
	}
	
	/**
	 * Called from onResume so that refreshes from this screen go to the URL it was created with,
	 * not to the one the last screen set.
	 */
	protected void restoreLoadingParams() {
		BaseConfig.BASE_URL = baseUrl;
		BaseConfig.CURRENT_URL_ID = urlId;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		if (BaseConfig.MULTIPLE_URLS)
			restoreLoadingParams();
		
		if (shouldAutoupdate())
			AutoupdateManager.startUpdating(this, mainHandler);
		else AutoupdateManager.stopUpdating();
		
		// Analytics and the resume refresh are skipped when configHasChanged is true, so a
		// rotation does not count as a new visit.
		if (!this.configHasChanged){
			if(this.pageLoadMode)
				this.analyticsKeyPageLoad = AnalyticsManager.startPageLoad(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
			else this.analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
			
			if (shouldRefreshOnResume())
				this.refresh(false);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		AutoupdateManager.stopUpdating();
		
		// The matching end call for the analytics started in onResume; skipped while a
		// configuration change is pending, so the measurement spans the recreation.
		if (!this.configChangePending){
			if(this.pageLoadMode)
			{
				AnalyticsManager.endPageLoad(this.analyticsKeyPageLoad);
				this.pageLoadMode = false;
			}
			else
			{
				AnalyticsManager.endPageView(this.analyticsKeyPageView);
			}
		}
	}
	
	@Override
	protected void populateTitlebar() {
		if (this.usesRefreshButton()) {
			
	    	// With several themes the icon follows the theme of the current URL id; otherwise the
	    	// single refresh icon is used.
	    	if(MULTIPLE_THEMES) {
	    		
	    		this.refreshButton = titlebar.setRightIconButton(
	    				(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT
	    						, this, BaseConfig.RESOURCE_VERSION);
	    	} else {
	    		this.refreshButton = titlebar.setRightIconButton(RESOURCE_ID_REFRESH_ICON, this, BaseConfig.RESOURCE_VERSION);
				
	    	}
		}
		
		super.populateTitlebar();
	}
	
	/**
	 * Subclasses return a string resource id whose text is the path appended to BASE_URL.
	 */
	protected int getLoadingPath() {
		return 0;
	}

	/** INDIVIDUAL ID **/
	
	protected String getLoadingUrl() {
		return null;
	}
	
	protected String getLoadingId(){
		return null;
	}
	
	/**
	 * loadCallback is called on the worker thread with the parsed response, and populateRunnable
	 * is then posted to the UI thread, so view work belongs in populateCallback.
	 */
	protected abstract class LoadFunctionWrapper {
		public final Runnable populateRunnable = new Runnable(){
			public void run(){
				populateCallback();
			}
		};
		
		public abstract void populateCallback();
		public abstract void loadCallback(Node n);
	}
	
	protected void loadWithNode(Node n){
		
	}
	
	protected void populate(){
	}
	
	/** Return true if we need to load **/
	protected boolean loadRequired(){
		return true;
	}
		
	/**
	 * Override this method and return true if you want to fix position on a load
	 */
	protected boolean requestPositionFixWithLoad() {
		return false;
	}
	
	/**
	 * Resolves the string resource path against BASE_URL, or in canned mode passes the id itself
	 * so loadSync can open the bundled resource.
	 */
	protected void loadWithPath(int path, final LoadFunctionWrapper functionWrapper, boolean analytics, boolean showErrorPopup, boolean showSpinner){
		
		// In canned mode, for a screen with canned data, the resource id travels as a decimal
		// string, and loadSync parses it back with Integer.valueOf.
		if (BaseConfig.CANNED && cannedEnabled()){
			load(String.valueOf(path), functionWrapper, analytics, showErrorPopup, showSpinner);
			return;
		}
		
		String full_path = BaseConfig.BASE_URL;
		full_path = full_path + getResources().getString(path);
		
		load(full_path, functionWrapper, analytics, showErrorPopup, showSpinner);
	}
	
	/**
	 * Returns at once; the request runs on a new thread, and this method does not touch the
	 * `loading` flag.
	 */
	protected void load(final String url,  final LoadFunctionWrapper functionWrapper, final boolean analytics, final boolean showErrorPopup, final boolean showSpinner){
				
		// request a position fix alongside the load when venue checking is on
		
		if (MODE_4G_VENUE_CHECK && requestPositionFixWithLoad())
		{
			GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.LIVE_VIDEO, this, BetterGeoLocationManager.Provider.NETWORK_AND_GPS);
		}
		
		new Thread(){
			public void run(){
				loadSync(url, functionWrapper, analytics, showErrorPopup, showSpinner);
			}
		}.start();
	}
	
	/**
	 * Runs on the worker thread, so each UI change is wrapped in runOnUiThread. Every exit clears
	 * `loading` and hides the spinner when one was shown.
	 */
	protected void loadSync(final String url, LoadFunctionWrapper functionWrapper, boolean analytics, boolean showErrorPopup, boolean showSpinner){
		
		if (showSpinner)
		{
			runOnUiThread(new Runnable()
			{
				public void run() {
					LoadingActivity.this.showLoadingSpinner();
				}
			});
		}
				
		final Connection c;
		if (BaseConfig.CANNED  && cannedEnabled()) {
			// The url must be a decimal resource id here; any other text makes Integer.valueOf
			// throw NumberFormatException.
			c = ConnectionFactory.openResource(this, Integer.valueOf(url));
		} else {
			c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}
		
		// Only a 200 with a body counts as success; any other code, or a 200 with null data, goes
		// to the error branch.
		if (c.code == 200 && c.data != null){
			Node n = NodeFactory.nodeFromBytes(c.data);
			// A parsed reply without a YinzNode child is reported as code 101, and the callbacks
			// never run.
			if (!n.hasChildWithName("YinzNode")) {
				serverError(101, analytics, showErrorPopup);
				if (showSpinner)
				{
					runOnUiThread(new Runnable()
					{
						public void run() {
							LoadingActivity.this.hideSpinner();
						}
					});
				}
				this.loading = false; //fail
				return;
			}
			Node yn = n.getChildWithName("YinzNode");
			// Carrier, market and venue state are stored before loadCallback, so the callback and
			// populate see the values from this reply.
			CarrierData.setCarrier(CarrierData.WirelessCarrier.fromString(yn.getAttributeWithName("Carrier")));
			BaseConfig.setMarket(yn.getAttributeWithName("InHomeMarket"));
			BaseConfig.setInVenue(yn.getBooleanAttributeWithName("InVenue"));
			
			functionWrapper.loadCallback(n);
			
			if (showSpinner)
			{
				runOnUiThread(new Runnable()
				{
					public void run() {
						LoadingActivity.this.hideSpinner();
					}
				});
			}
			
			
			// Cleared before populate is posted, so a refresh started from populate is not blocked
			// by the guard.
			this.loading = false;	// finished loading
			
			if (analytics)
			{
				// Records a load time only when the caller asked for analytics; refreshes pass
				// false.
				AnalyticsManager.loadedPageLoad(this.analyticsKeyPageLoad, BaseConfig.inVenue());
			}
			
			super.runOnUiThread(functionWrapper.populateRunnable);
		} else {
			DLog.v("Error connecting to (" + url + ") [" + c.code + "]");
			if (ConnectionFactory.ENHANCED_DIAGNOSTICS)
			{
				serverError(c, analytics, showErrorPopup);
			}
			else
			{
				serverError(c.code, analytics, showErrorPopup);
			}
			this.loading = false;
			if (showSpinner)
			{
				runOnUiThread(new Runnable()
				{
					public void run() {
						LoadingActivity.this.hideSpinner();
					}
				});
			}
		}
	}
	
	/** LOCATION VALIDATION ON LOAD **/

	public static boolean DEBUG_4G = false;
	/**
	 * Static, so one setter call switches the venue check for every screen.
	 */
	private static boolean MODE_4G_VENUE_CHECK;

	public static double IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG; // for debug
	
	/**
	 * Each accepted fix triggers a silent refresh, which is skipped while the first load is still
	 * running.
	 */
	@Override
	protected void onLocationFixUpdate()
	{
		super.onLocationFixUpdate();
		this.refresh(false);
	}
	
	/** Refresh **/
	
	protected boolean usesRefreshButton(){
		return false;
	}
	
	/**
	 * The guard skips only while the first load from dispatchLoad runs, since refresh itself does
	 * not set `loading`.
	 */
	protected void refresh(final boolean popupError){
		
		if (this.loading)
			return;
		
		if (this.usesRefreshButton())
			this.animateRefreshButton();
		
		// Refreshes run without analytics and without a spinner; the spinning refresh icon shows
		// the activity instead.
		load(this.buildLoadingUrl(), new LoadFunctionWrapper(){
			public void populateCallback()
			{
				if (usesSimpleRefresh())
				{
					LoadingActivity.this.populate();
				}
				else
				{
					LoadingActivity.this.populateRefresh();
				}
			}
			public void loadCallback(Node n)
			{
				if (usesSimpleRefresh())
				{
					LoadingActivity.this.loadWithNode(n);
				}
				else
				{
					LoadingActivity.this.loadRefreshWithNode(n);
				}
			}
		}, false, popupError, false);
		
	}
	
	protected void populateRefresh() {}
	protected void loadRefreshWithNode(Node n) {}
	/**
	 * When false, refreshes go to loadRefreshWithNode and populateRefresh rather than the
	 * first-load hooks.
	 */
	protected boolean usesSimpleRefresh() {
		return true;
	}

	/** Return false to cancel refresh on resume **/
	protected boolean shouldRefreshOnResume() {
		return true;
	}

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}
	
	@Override
	public void autoupdate() {
		this.refresh(false);
	}
	
	@Override
	public void onClick(View v) {
		// A tap on the refresh button passes true, so a failed manual refresh shows an error
		// popup, while automatic refreshes stay silent.
		if (v.equals(refreshButton))
			this.refresh(true);
		super.onClick(v);
	}
	
	/**
	 * Shows a popup built from the status code alone; the Connection overload below passes the
	 * whole connection for the message when enhanced diagnostics are on.
	 */
	protected void serverError(int r, boolean analytics, boolean showErrorPopup){
		if (showErrorPopup)
			Popup.popup(this, Connection.errorPopupTitle(r), Connection.errorPopupMessage(r));
		if (analytics)
			AnalyticsManager.errorPageLoad(this.analyticsKeyPageLoad, String.valueOf(r));
	}

	protected void serverError(Connection c, boolean analytics, boolean showErrorPopup){
		if (showErrorPopup)
			Popup.popup(this, Connection.errorPopupTitle(c.code), Connection.errorPopupMessage(c));
		if (analytics)
			AnalyticsManager.errorPageLoad(this.analyticsKeyPageLoad, String.valueOf(c.code));
	}

	
	/** Analytics **/
	
	@Override
	protected boolean usesSimpleAnalytics() {
		return false;
	}

	/**
	 * The analytics path is the same resource path and id used to build the URL.
	 */
	@Override
	protected String getAnalyticsGanString() {
		return this.buildLoadingPath();
	}
	
	/** CANNED LOADING **/
	
	protected int getCannedLoadingId(){
		return 0;
	}
	
	/**
	 * A canned id of 0 means no canned data, so the screen loads from the network even in canned
	 * mode.
	 */
	protected boolean cannedEnabled(){
		return this.getCannedLoadingId() != 0;
	}
	
	/**
	 * Precedence is canned id, then a getLoadingUrl override, then BASE_URL plus path. For
	 * example, a base of "B", path text "news/" and id "7" give "Bnews/7".
	 */
	private String buildLoadingUrl(){
		String url = this.getLoadingUrl();
		if (BaseConfig.CANNED && cannedEnabled()) { 
			url = String.valueOf(getCannedLoadingId());
		} else if (url == null) {
			url = BaseConfig.BASE_URL + buildLoadingPath();
		}
		return url;
	}
	
	private String buildLoadingPath(){
		String path = this.getResources().getString(this.getLoadingPath());
		String id = this.getLoadingId();
		if (id != null)
			path = path + id;
		return path;
	}
	
	/**
	 * When no load is needed, populate is posted at once and `loading` stays false. Otherwise the
	 * first load uses pageLoadMode for analytics and shows the popup and the spinner.
	 */
	private void dispatchLoad(){
		if (!this.loadRequired())
			runOnUiThread(new Runnable(){
				public void run(){
					LoadingActivity.this.populate();
				}
			});
		else {
			this.loading = true;
			if (this.usesRefreshButton())
				this.animateRefreshButton();
			load(this.buildLoadingUrl(), new LoadFunctionWrapper(){
				public void populateCallback(){
					LoadingActivity.this.populate();
				}
				public void loadCallback(Node n) {
					LoadingActivity.this.loadWithNode(n);
				}
			}, this.pageLoadMode, true, true);
		}
		
	}

	
	/** ANIMATE REFRESH BUTTON **/
	private void animateRefreshButton(){		
		// Does nothing until populateTitlebar has created the button.
		if (this.refreshButton != null)
		{
	    	if(MULTIPLE_THEMES) {
	    		
	    		this.refreshButton.setImageResource(
	    				(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)) ? RESOURCE_ID_AUTOREFRESH_ICON_DARK : RESOURCE_ID_AUTOREFRESH_ICON_LIGHT
	    				);
	    			
	    	} else {
	    		this.refreshButton.setImageResource(RESOURCE_ID_AUTOREFRESH_ICON);

	    	}

			
			// A new Animation is loaded each time, and onAnimationEnd matches only this latest
			// one.
			autorefreshAnimation = AnimationUtils.loadAnimation(this, RESOURCE_ID_AUTOREFRESH_ANIMATION);
			autorefreshAnimation.setAnimationListener(this);
			this.refreshButton.animateIcon(autorefreshAnimation);
		}
	}
	
	/**
	 * Restarts the spin while `loading` is true, which gives a loop that lasts the whole first
	 * load; after that it restores the static refresh icon.
	 */
	public void onAnimationEnd(Animation a){
		if (a.equals(this.autorefreshAnimation)){
			if (this.loading)
				this.animateRefreshButton();
			else
			{
				if (this.refreshButton != null){

					if(MULTIPLE_THEMES) {

						this.refreshButton.setImageResource(
								(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID)) ? RESOURCE_ID_REFRESH_ICON_DARK : RESOURCE_ID_REFRESH_ICON_LIGHT
								);

					} else {
						this.refreshButton.setImageResource(RESOURCE_ID_REFRESH_ICON);

					}
					
				}
			}
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation a){
		
	}
	
	@Override
	public void onAnimationStart(Animation a){
		
	}

	/**
	 * Unlike the other position callback, this one also calls onLocationFixUpdate, which starts a
	 * refresh.
	 */
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, DeprecatedGeoLocationManager.GeoLocationListener.Type type)
	{
		BaseConfig.updateBestLocation(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), acceptible_fix.getAccuracy());
		this.onLocationFixUpdate();
		
		if (DEBUG_4G)
		{
			float[] results = new float[3];
			Location.distanceBetween(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG, results);

			float distance = results[0];
			float acc = acceptible_fix.getAccuracy();
			// Range of possible distances from the venue center: a distance of 120 with accuracy
			// 30 gives [90 : 150]; with accuracy 200 the minimum is |120 − 200| = 80.
			float max = Math.abs(results[0] + acc);
			float min = Math.abs(results[0] - acc);
			
			CharSequence text = "Updated Location: \nDistance: " + distance + "\nFix Accuracy: " + acc + "\nRange: [ " + min + " : " + max + " ]\nProvider: "+ acceptible_fix.getProvider();
			int duration = Toast.LENGTH_SHORT;
			// The Toast is built on the calling thread, and only show is posted to the UI thread.
			final Toast toast = Toast.makeText(this, text, duration);
			DLog.v("Queue Toast");
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					DLog.v("Run Toast");
					toast.show();
				}
			});	
		}
	}

	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request)
	{
		// Stores the fix but, unlike the deprecated variant, does not trigger a refresh.
		BaseConfig.updateBestLocation(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), acceptible_fix.getAccuracy());

		if (DEBUG_4G)
		{
			float[] results = new float[3];
			Location.distanceBetween(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG, results);

			float distance = results[0];
			float acc = acceptible_fix.getAccuracy();
			float max = Math.abs(results[0] + acc);
			float min = Math.abs(results[0] - acc);
			
			CharSequence text = "Updated Location: \nDistance: " + distance + "\nFix Accuracy: " + acc + "\nRange: [ " + min + " : " + max + " ]\nProvider: "+ acceptible_fix.getProvider();
			int duration = Toast.LENGTH_SHORT;
			final Toast toast = Toast.makeText(this, text, duration);
			DLog.v("Queue Toast");
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					DLog.v("Run Toast");
					toast.show();
				}
			});	
		}
	}
	
	/**
	 * Static function to turn the 4G venue check on loads on or off
	 */
	public static void set4GVenueCheckMode(boolean is_4G)
	{
		// Read in load, where a position fix is requested only if requestPositionFixWithLoad also
		// returns true.
		MODE_4G_VENUE_CHECK = is_4G;
	}
}
