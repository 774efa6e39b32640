/*
 * Keeps the Foursquare account state (access token, display name, authorization state) in a
 * private SharedPreferences file and performs the Foursquare HTTP calls used for check-ins. The
 * constructor reloads that state, so authorization survives app restarts. Login is a two-step
 * flow: loginSync opens a web screen for result, and the returned authorization code is passed to
 * authorizeSync, which exchanges it for a token, fetches the user name and only then persists
 * both. requestVenuesSync and checkInSync send the stored token as a query parameter; they block
 * on the network and throw IOException when the reply is not 200 or has no body.
 */
package com.belravel.nhl.mobile.features.more.social.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.facebook.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.util.DLog;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;
import com.belravel.nhl.mobile.features.web.FoursquareAuthWebActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoursquareSettings {

	/**
	 * The authorization state is persisted as an AuthState ordinal, so reordering that enum's
	 * constants would change what already stored values mean.
	 */
	private static final String PREF_NAME = "foursquare settings preferences";
	private static final String PREF_AUTH_TOKEN = "foursquare settings pref auth token";
	private static final String PREF_AUTH_STATE = "foursquare settings pref auth state";
	private static final String PREF_USER_NAME = "foursquare settings pref user name";
	
	private String app_id;
	private String callback_url;
	private String app_secret;
	private TwitterSettings.AuthState auth_state;
	private String auth_token;
	private String username;
	private SharedPreferences preferences;
	
	public FoursquareSettings(Context c){
		preferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// With nothing stored yet, the state defaults to UNAUTHORIZED, the token to null and the
		// user name to "".
		auth_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE,TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		auth_token = preferences.getString(PREF_AUTH_TOKEN, null);
		username = preferences.getString(PREF_USER_NAME, "");
		app_id = c.getResources().getString(R.string.foursquare_app_id);
		
		try{
			// The callback URL is kept already URL-encoded because it is pasted straight into the
			// query strings built by loginSync and retrieveAuthToken.
			callback_url = URLEncoder.encode(c.getResources().getString(R.string.foursquare_callback_url), "UTF-8");
		}
		catch(UnsupportedEncodingException e){
			
		}
		app_secret = c.getResources().getString(R.string.foursquare_app_secret);

	}
	
	/**
	 * Returns the user's nearby venues. The method retrieves the venues on the
	 * current thread and should therefore be called from an asynchronous thread in synchronous cases.
	 * 
	 * @param user_loc User's current location
	 * @throws IOException
	 * @return JSONArray containing the nearby venues
	 * @throws JSONException 
	 */
	public JSONArray requestVenuesSync(Location user_loc) throws IOException, JSONException{
		return retrieveVenues(user_loc);
	}
	
	/**
	 * The note must already be URL-encoded; CheckinServicesManager encodes it with
	 * encodedParameter before calling.
	 */
	public void checkInSync(com.belravel.nhl.mobile.features.fanzone.checkin.data.Location l, String url_encoded_note) throws IOException{

		String CHECKIN_URL = "https://api.foursquare.com/v2/checkins/add?";
		
		// A known venue id is preferred; without one the venue name is encoded instead, so a venue
		// named "Bell Centre" with a null id yields "venue=Bell+Centre".
		CHECKIN_URL +=  ( l.id != null ) ? "venueId=" + l.id : "venue=" + URLEncoder.encode(l.name, "UTF-8");
		CHECKIN_URL += "&shout=" + url_encoded_note;
		CHECKIN_URL += "&broadcast=public";
		CHECKIN_URL += "&oauth_token=" + auth_token;
		
		// Every parameter travels in the query string of the POST. Success only requires status
		// 200 and a non-null body; the response content is never parsed.
		Connection c = ConnectionFactory.getConnection(CHECKIN_URL, ConnectionFactory.RequestMethod.POST, null, null, null, true);
		
		if(c.code != 200 || c.data == null){
			DLog.v("Error checking in to (https://api.foursquare.com/v2/checkins/add) [" + c.code + "]");
			throw new IOException("Error connecting to (https://api.foursquare.com/v2/checkins/add) [" + c.code + "]");
		}
	}
	
	
	public void loginSync(Activity a){
		String login_url = "https://foursquare.com/oauth2/authenticate?client_id=" + app_id + "&response_type=code&redirect_uri=" + callback_url;
		Intent i = new Intent(a, FoursquareAuthWebActivity.class);
		i.putExtra("Web activity extra title", "Login to Foursquare");
		i.putExtra("Web activity extra url", login_url);
		// The authorization code comes back through onActivityResult with REQUEST_FOURSQUARE_AUTH.
		a.startActivityForResult(i, SocialSettingsActivity.REQUEST_FOURSQUARE_AUTH);
	}
	
	/**
	 * Returns true only when both the token and the user name were retrieved. On any failure
	 * nothing is stored, so earlier state stays as it was. The locals shadow the fields, which
	 * change only through storeAuthInfo.
	 */
	public boolean authorizeSync(String auth_code){
		String auth_token;
		String username;
		boolean ret_val = false;
		
		try{
			auth_token = retrieveAuthToken(auth_code);
		
			// retrieveAuthToken returns null when the reply cannot be parsed or lacks
			// access_token, while a failed connection throws.
			if(auth_token == null)
				return ret_val;
		}
		catch(IOException e){
			return ret_val;
		}
		
		DLog.v("4sq AUTH TOKEN received");
		
		try{
			username = retrieveUsername(auth_token);
			
			// A null name means the reply was unparsable or its meta code was not 200. An
			// IOException here is swallowed as well, and in all these cases the method returns
			// false.
			if(username != null){
				storeAuthInfo(auth_token, username);
				ret_val = true;
			}
		}
		catch(IOException e){}
		
		return ret_val;
	}
	
	/**
	 * Builds the explore request from the device's latitude and longitude and returns the venue
	 * items from every group of the response.
	 */
	private JSONArray retrieveVenues(Location user_loc) throws IOException, JSONException{
		String VENUES_URL = "https://api.foursquare.com/v2/venues/explore?";
		VENUES_URL +=  "ll=" + user_loc.getLatitude() + "," + user_loc.getLongitude();
		VENUES_URL += "&oauth_token=" + auth_token;
		VENUES_URL += "&v=20120125";

		JSONArray groups_array;
		JSONArray venues_array = new JSONArray();
		Connection c = ConnectionFactory.getConnection(VENUES_URL, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		
		if(c.code != 200 || c.data == null){
			DLog.v("Error connecting to (https://api.foursquare.com/v2/venues/explore) [" + c.code + "]");
			throw new IOException("Error connecting to (https://api.foursquare.com/v2/venues/explore) [" + c.code + "]");
		}
		
		DLog.v("JSON object for venues: " + new String(c.data));
		JSONObject venue_json = new JSONObject(new String(c.data));
		// For example, groups [{items:[a,b]}, {items:[c]}] produce the venue list [a,b,c], in
		// group order.
		groups_array = venue_json.getJSONObject("response").getJSONArray("groups");
		// Flatten the items of every group into a single venue list
		for(int i = 0; i < groups_array.length(); i++){
			JSONArray arr = ((JSONObject) groups_array.get(i)).getJSONArray("items");
			for(int j = 0; j < arr.length(); j++){
				venues_array.put(arr.get(j));
			}
		}
		
		return venues_array;
	}
	
	/**
	 * Exchanges the one-time code from the login redirect for an access token. It throws on a
	 * non-200 reply but returns null on a JSON error.
	 */
	private String retrieveAuthToken(String auth_code) throws IOException{
		
		String AUTHENTICATION_URL = "https://foursquare.com/oauth2/access_token?";
		AUTHENTICATION_URL += "client_id=" + app_id;
		AUTHENTICATION_URL += "&client_secret=" + app_secret;
		AUTHENTICATION_URL += "&grant_type=authorization_code";
		AUTHENTICATION_URL += "&redirect_uri=" + callback_url;
		AUTHENTICATION_URL += "&code=" + auth_code;
		
		String ret_val;
		Connection c = ConnectionFactory.getConnection(AUTHENTICATION_URL, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		
		if(c.code != 200 || c.data == null){
			DLog.v("Error connecting to (https://foursquare.com/oauth2/access_token) [" + c.code + "]");
			throw new IOException("Error connecting to (https://foursquare.com/oauth2/access_token) [" + c.code + "]");
		}
		
		try{
			DLog.v("JSON object for auth token received");
			JSONObject accessTokenJSON = new JSONObject(new String(c.data));
			
			ret_val = accessTokenJSON.getString("access_token");
		}
		catch(JSONException e){
			DLog.v("Error creating Foursquare token JSON object: [" + e.getMessage() + "]");
			ret_val = null;
		}
		return ret_val;
	}

	private String retrieveUsername(String auth_token) throws IOException{
		
		String ACCOUNT_URL = "https://api.foursquare.com/v2/users/self?";
		ACCOUNT_URL += "oauth_token=" + auth_token;
		ACCOUNT_URL += "&v=20120125";
		
		String ret_val = null;
		Connection c = ConnectionFactory.getConnection(ACCOUNT_URL, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		
		if(c.code != 200 || c.data == null){
			DLog.v("Error connecting to (https://api.foursquare.com/v2/users/self) [" + c.code + "]");
			throw new IOException("Error connecting to (https://api.foursquare.com/v2/users/self) [" + c.code + "]");
		}
		
		try{
			DLog.v("JSON object for user nme: " + new String(c.data));
			JSONObject user_json = new JSONObject(new String(c.data));
			// The Foursquare status in meta.code is checked in addition to the HTTP status; a
			// value other than 200 is routed through the JSONException handler, so the method
			// returns null.
			int returnCode = Integer.parseInt(user_json.getJSONObject("meta").getString("code"));
		 
		    if (returnCode != 200) {
		        throw new JSONException("JSON Exception : bad error code: " + returnCode);
		    }
			
			JSONObject user = user_json.getJSONObject("response").getJSONObject("user");
			// Builds "First Last" from the user object, so firstName "Ann" and lastName "Lee" give
			// "Ann Lee".
			ret_val = user.getString("firstName") + " " + user.getString("lastName");
			
		}
		catch(JSONException e){
			DLog.v("Error creating Foursquare user JSON object: [" + e.getMessage() + "]");
		}
		
		return ret_val;
	}	
		
		
	/**
	 * Memory is updated first, then all values are written with commit, which writes synchronously
	 * before returning.
	 */
	private void storeAuthInfo(String token, String username){
		
		this.auth_token = token;
		this.username = username;
		auth_state = TwitterSettings.AuthState.AUTHORIZED;
		
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(FoursquareSettings.PREF_AUTH_TOKEN, this.auth_token);
		edit.putInt(FoursquareSettings.PREF_AUTH_STATE, auth_state.ordinal());
		edit.putString(FoursquareSettings.PREF_USER_NAME, this.username);
		edit.putInt(FoursquareSettings.PREF_AUTH_STATE, auth_state.ordinal());
		edit.commit();
	}
	
	/**
	 * Clears the token and name in memory and in the preferences. The name becomes null in memory
	 * but "" in storage, so after a restart getUserName returns "".
	 */
	public void deauthorize(){
		this.auth_token = null;
		this.username = null;
		auth_state = TwitterSettings.AuthState.UNAUTHORIZED;
		
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(FoursquareSettings.PREF_AUTH_TOKEN, null);
		edit.putString(FoursquareSettings.PREF_USER_NAME, "");
		edit.putInt(FoursquareSettings.PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal());
		edit.commit();
	}
	
	
	public String getUserName(){
		return username;
	}
	
	/**
	 * Reads only the in-memory state; CheckinServicesManager's constructor uses it to choose the
	 * initial check-in service.
	 */
	public boolean isAuthorized(){
		return auth_state == TwitterSettings.AuthState.AUTHORIZED;
	}
	
}
