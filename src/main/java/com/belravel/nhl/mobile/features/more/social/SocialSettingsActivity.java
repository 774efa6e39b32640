/*
 * Gathers three shared helpers (Twitter settings, the Facebook session and the check-in services
 * manager) and redraws every row from them in setState. setState runs after the views are built,
 * on every resume, and again whenever a link or unlink finishes. Blocking work, such as Foursquare
 * login, Places authorization, the Facebook name lookup and logout, runs on new threads. Those
 * threads report back through the ServiceAuthorizationListener callbacks or runOnUiThread, so
 * label changes happen on the UI thread. facebookName is shared between those threads and the UI.
 */
package com.belravel.nhl.mobile.features.more.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;
import com.belravel.nhl.mobile.util.config.Config;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Social Settings screen.  Shows the link states for Twitter, Facebook, Foursquare, and Facebook Places and lets the user link or unlink each account.
 */
public class SocialSettingsActivity extends YinzMenuActivity implements View.OnClickListener, CheckinServicesManager.ServiceAuthorizationListener  {
	/**
	 * Request code passed to facebook.authorize and matched in onActivityResult;
	 * REQUEST_FOURSQUARE_AUTH is matched there too.
	 */
	private static final int REQUEST_FACEBOOK_AUTH = 0;
	public static final int REQUEST_GOWALLA_AUTH = 1;
	public static final int REQUEST_FOURSQUARE_AUTH = 2;
	
	/**
	 * Key under which the Foursquare result Intent carries the authorization code read in
	 * onActivityResult.
	 */
	public static final String EXTRA_FOURSQUARE_AUTH_CODE = "Foursquare authorization code";
	public static final String EXTRA_GOWALLA_AUTH_CODE = "Gowalla authorization code";
	
	private Button buttonTwitter;
	private TextView accountTwitter;
	private Button buttonFacebook;
	private TextView accountFacebook;
	
	private View checkins_header;
	/**
	 * The Foursquare and Places rows are plain Views; setState looks up the Button inside each by
	 * id to relabel it.
	 */
	private View buttonFoursquare;
	private TextView accountFoursquare;
	private View buttonPlaces;
	private TextView accountPlaces;
	
	private TwitterSettings twitterSettings;
	private Facebook facebook;
	private CheckinServicesManager checkins;
	
	/**
	 * Aliases of this, so the anonymous Runnables and Threads below can pass the activity and the
	 * listener directly.
	 */
	private Activity activity;
	private CheckinServicesManager.ServiceAuthorizationListener listener;
	
	/**
	 * Shown in both the Facebook and the Places rows; it keeps this placeholder until
	 * getFacebookName replaces it, and getFacebookNameSync may overwrite it from a worker thread.
	 */
	private String facebookName = "Loading...";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so they are already non-null if the base class builds the
		// views during that call, since populateViews ends in setState, which dereferences them.
		this.twitterSettings = new TwitterSettings(this);
		this.facebook = FacebookManager.getFacebook();
		this.checkins = CheckinServicesManager.getInstance(this);
		this.activity = this;
		this.listener = this;
		
		if(FacebookManager.isAuthorized())
		{
			getFacebookName();
		}	
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Redraws on every return to this screen, so a Twitter link made in
		// TwitterSettingsActivity shows up here.
		setState();
	}

	@Override
	protected void populateTitlebar() {
		super.titlebar.setCenterTitle("Social Settings");
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.social_settings_activity);

		this.accountTwitter = (TextView)findViewById(R.id.social_settings_account_twitter);
		this.buttonTwitter = (Button)findViewById(R.id.social_settings_button_twitter);
		// In CANNED mode no click listeners are attached, so the buttons do nothing; setState also
		// shows Facebook as unlinked in that mode.
		if(!Config.CANNED)
		{
			this.buttonTwitter.setOnClickListener(this);
		}

		this.accountFacebook = (TextView)findViewById(R.id.social_settings_account_facebook);
		this.buttonFacebook = (Button)findViewById(R.id.social_settings_button_facebook);
		if(!Config.CANNED)
		{
			this.buttonFacebook.setOnClickListener(this);
		}

		
		this.checkins_header = findViewById(R.id.social_settings_checkins_header);
		this.accountFoursquare = (TextView)findViewById(R.id.social_settings_account_foursquare);
		this.buttonFoursquare = findViewById(R.id.social_settings_button_foursquare);
		if(!Config.CANNED)
		{
			this.buttonFoursquare.setOnClickListener(this);
		}

		this.accountPlaces = (TextView)findViewById(R.id.social_settings_account_places);
		this.buttonPlaces = findViewById(R.id.social_settings_button_places);
		// Left padding is 28 on MDPI screens and 42 on all others.
		buttonPlaces.setPadding(Config.isMDPI ? 28 : 42, 0, 0, 0);
		if(!Config.CANNED)
		{
			this.buttonPlaces.setOnClickListener(this);
		}
		
		// The check-in rows are only hidden here; setState still fills in their labels.
		if(!HomeActivity.CHECKINS_ENABLED)
		{
			checkins_header.setVisibility(View.GONE);
			buttonFoursquare.setVisibility(View.GONE);
			accountFoursquare.setVisibility(View.GONE);
			buttonPlaces.setVisibility(View.GONE);
			accountPlaces.setVisibility(View.GONE);
		}
		
		setState();
	}
	
	/**
	 * Each row shows either the linked account name with a change or unlink label, or "None
	 * authorized" with a link label. Both check-in rows compare against the single
	 * selectedService() value, so at most one of them shows as linked.
	 */
	private void setState()
	{
		if(twitterSettings.isAuthorized())
		{
			accountTwitter.setText(twitterSettings.getUserName());
			buttonTwitter.setText("Change account");
		}
		else
		{
			accountTwitter.setText("None authorized");
			buttonTwitter.setText("Link account");
		}
		
		if(FacebookManager.isAuthorized() && !Config.CANNED)
		{
			accountFacebook.setText(facebookName);
			buttonFacebook.setText("Change account");
		}
		else
		{
			accountFacebook.setText("None authorized");
			buttonFacebook.setText("Link account");
		}
		
		if(checkins.selectedService() == CheckinServicesManager.CheckinServiceSelection.FOURSQUARE)
		{
			accountFoursquare.setText(checkins.getServiceName());
			((Button)buttonFoursquare.findViewById(R.id.social_settings_button_foursquare_button)).setText("Unlink Account");
		}
		else
		{
			accountFoursquare.setText("None authorized");
			((Button)buttonFoursquare.findViewById(R.id.social_settings_button_foursquare_button)).setText("Use Foursquare");
		}
		
		if(checkins.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES)
		{
			// The Places row reuses the Facebook user name rather than a name of its own.
			accountPlaces.setText(facebookName);
			((Button)buttonPlaces.findViewById(R.id.social_settings_button_places_button)).setText("Unlink Account");
		}
		else
		{
			accountPlaces.setText("None authorized");
			((Button)buttonPlaces.findViewById(R.id.social_settings_button_places_button)).setText("Use Facebook Places");
		}
	}
	
	/**
	 * Unlinking always asks first through a Yes/Cancel popup, where Cancel runs an empty Runnable.
	 * Linking starts the matching login flow.
	 */
	public void onClick(View v) {
		if(v.equals(buttonTwitter))
		{
			switch(twitterSettings.getAuthState())
			{
				case AUTHORIZED:
					Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
						public void run() {
							twitterSettings.deauthorize();
							// Twitter deauthorization is synchronous here, so the row can be
							// redrawn at once.
							setState();
						}
					}, "Yes", new Runnable(){
						public void run() {
						}
					}, "Cancel");
					break;
				default:
					authorizeTwitter();
					break;
			}
		}
		else if(v.equals(buttonFacebook))
		{
			if(FacebookManager.isAuthorized())
			{
				Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
					public void run() {
						// Unlinking Facebook also drops Places, which can only be authorized while
						// Facebook is authorized (see the Places branch below).
						checkins.deauthorizeFacebookPlaces(activity, listener);
						logoutFacebook();
					}
				}, "Yes", new Runnable(){
					public void run() {
					}
				}, "Cancel");
			}
			else
			{
				authorizeFacebook(this, false);
			}
		}
		else if(v.equals(buttonFoursquare))
		{
			if(checkins.selectedService() == CheckinServicesManager.CheckinServiceSelection.FOURSQUARE)
			{
				Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
					public void run() {
						checkins.deauthorizeFoursquare(listener);
					}
				}, "Yes", new Runnable(){
					public void run() {
					}
				}, "Cancel");
			}
			else
			{
				// The Sync call blocks, so it runs on its own thread.
				new Thread() {
					public void run() {
						checkins.loginFoursquareSync(activity);
					}
				}.start();
			}
		}
		else if(v.equals(buttonPlaces))
		{
			if(checkins.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES)
			{
				Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
					public void run() {
						checkins.deauthorizeFacebookPlaces(activity, listener);
					}
				}, "Yes", new Runnable(){
					public void run() {
					}
				}, "Cancel");
			}
			else
			{
				// If Facebook is already linked, Places is authorized straight away with a success
				// popup. Otherwise the Facebook login runs first with include_places set, and its
				// onComplete authorizes Places without a popup.
				if(FacebookManager.isAuthorized())
				{
					new Thread() {
						public void run() {
							checkins.authorizeFacebookPlacesSync(activity, listener, true);
						}
					}.start();
				}
				else
				{
					authorizeFacebook(activity, true); // Pass along extra flag to enable Places login as well
				}
			}
		}
		// Every click is also forwarded to the base class, including those handled above.
		super.onClick(v);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results that are not RESULT_OK are ignored, and every result is still passed to the base
		// class afterwards.
		switch(requestCode)
		{
			case REQUEST_FACEBOOK_AUTH:
				if(resultCode == RESULT_OK)
				{
					try {
						// Hands the result back to the Facebook SDK, which then calls the
						// DialogListener given in authorizeFacebook; a NullPointerException from
						// it is shown as a popup instead of crashing.
						facebook.authorizeCallback(requestCode, resultCode, data);
					} catch (NullPointerException npe) {
						Popup.popup(this, "Problem with Facebook", "Facebook seems to be having trouble authenticating your account.  Please try again later, and sorry for the inconvenience.");
					}
				}
				break;
			case REQUEST_FOURSQUARE_AUTH:
				if(resultCode == RESULT_OK)
				{
					// Assumes data is non-null whenever the result is RESULT_OK.
					final String code = data.getStringExtra(EXTRA_FOURSQUARE_AUTH_CODE);
					DLog.v("Back in SocialSettings FSQ code retrieved: "+code);
					
					new Thread() {
						public void run() {
							// Exchanges the code off the UI thread; the outcome comes back through
							// onServiceAuthorized.
							checkins.authorizeFoursquareSync(activity, code, listener);
						}
					}.start();
				}
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Can be called from worker threads, so the spinner is hidden by a posted call and all UI work
	 * is wrapped in runOnUiThread. On failure the rows are not redrawn. show_popup false, as
	 * passed from authorizeFacebook, suppresses both the success and the error messages.
	 */
	public void onServiceAuthorized(final boolean ok, final CheckinServicesManager.CheckinServiceSelection desired_sel, final boolean show_popup) {
		postHideSpinner();
		
		final SocialSettingsActivity activity = this;
		runOnUiThread(new Runnable(){
			public void run() {
				if(ok)
				{
					setState();
					if(show_popup)
					{
						switch(desired_sel)
						{
							case FOURSQUARE:
								Popup.popup(activity, "Foursquare Success", "You have successfully linked your Foursquare account.");
								break;
							case GOWALLA:
								Popup.popup(activity, "Gowalla Success", "You have successfully linked your Gowalla account.");
								break;
							case FB_PLACES:
								Popup.popup(activity, "Facebook Success", "You have successfully linked your Facebook account.");
								break;
						}
					}
				}
				else
				{
					if(show_popup)
					{
						switch(desired_sel)
						{
							case FOURSQUARE:
								Popup.popup(activity, "Foursquare Error", "There was a problem linking your account.  Please try again.");
								break;
							case GOWALLA:
								Popup.popup(activity, "Gowalla Error", "There was a problem linking your account.  Please try again.");
								break;
							case FB_PLACES:
								Popup.popup(activity, "Facebook Error", "There was a problem linking your account.  Please try again.");
								break;
						}
					}
				}
			}
		});
	}
	
	public void onServiceDeauthorized(CheckinServicesManager.CheckinServiceSelection sel) {
		// Redraws only once no check-in service is selected any more; otherwise the labels are
		// left as they are.
		if(checkins.selectedService() == null)
		{
			setState();
		}
	}
	
	private void authorizeTwitter()
	{
		Intent intent = new Intent(this, TwitterSettingsActivity.class);
		// TwitterSettingsActivity reads this static field in its onResume, so it must be set
		// before the activity starts.
		TwitterSettingsActivity.SETTINGS = twitterSettings;
        super.startActivity(intent);
	}
	
	/**
	 * context is used only to store the auth info; the login dialog itself is started with this
	 * activity. Facebook errors, dialog errors and cancel are all ignored, so the row simply stays
	 * unlinked.
	 */
	private void authorizeFacebook(Context context, final boolean include_places)
	{
		final Context fContext = context;
		facebook.authorize(this, new String[] {"publish_stream", "offline_access", "publish_checkins"}, REQUEST_FACEBOOK_AUTH, new Facebook.DialogListener() {		
			public void onComplete(Bundle values) {
				FacebookManager.setAuthInfo(fContext, values.getString("access_token"), values.getString("expires_in"));
				
				if(include_places)
				{
					checkins.authorizeFacebookPlacesSync(activity, listener, false);
				}
				
				getFacebookName();
				setState();
				
			}
			public void onFacebookError(FacebookError e) {}		
			public void onError(DialogError e) {}		
			public void onCancel() {}
		});
	}
	
	private void getFacebookName()
	{
		// Uses the cached name when there is one. A null or empty value starts a background "me"
		// request, and until it finishes facebookName holds that null or empty value.
		facebookName = FacebookManager.getUserName();
		if(facebookName == null || facebookName.length() == 0)
		{
			new Thread() {
				public void run() {
					getFacebookNameSync();
				}
			}.start();
		}
	}
	
	/**
	 * Runs on a worker thread and parses the "me" response as a JSON object, taking its "name"
	 * field. On success the name is cached through FacebookManager. On any of the three caught
	 * exceptions it shows "Error loading name" instead and is not cached. The finally block posts
	 * setState even if some other exception escapes.
	 */
	private void getFacebookNameSync()
	{
		try {
			String jsonStr = facebook.request("me");
			JSONTokener tokener = new JSONTokener(jsonStr);
			JSONObject jsonObj = (JSONObject) tokener.nextValue();
			facebookName = jsonObj.getString("name");
			
			FacebookManager.setUserName(this, facebookName);
			
		} catch (MalformedURLException e) {
			DLog.e("Error getting facebook name", e);
			facebookName = "Error loading name";
		} catch (IOException e) {
			DLog.e("Error getting facebook name", e);
			facebookName = "Error loading name";
		} catch (JSONException e) {
			DLog.e("Unable to parse json result", e);
			facebookName = "Error loading name";
		}
		finally {
			runOnUiThread(new Runnable(){
				public void run() {
					setState();
				}
			});
		}
	}

	private void logoutFacebook()
	{
		// The spinner is shown on the UI thread before the blocking logout starts.
		// logoutFacebookSync hides it again and redraws afterwards.
		super.showSpinner();
		new Thread() {
			public void run() {
				logoutFacebookSync();
			}
		}.start();
	}
	
	private void logoutFacebookSync()
	{

			FacebookManager.logoutSync(this);
			
			runOnUiThread(new Runnable(){
				public void run() {
					hideSpinner();
					setState();
				}
			});
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_settings_social;
	}
}
