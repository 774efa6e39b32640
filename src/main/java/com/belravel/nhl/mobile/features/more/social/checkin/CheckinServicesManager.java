package com.belravel.nhl.mobile.features.more.social.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nhl.mobile.features.fanzone.checkin.LocationsActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.Location;
import com.belravel.nhl.mobile.features.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nhl.mobile.features.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the one active check-in service. Authorizing Foursquare clears Facebook Places
 * and the reverse, so at most one service is selected at a time.
 */
public class CheckinServicesManager{
	
	
	
	public static enum CheckinServiceSelection {
		
		FB_PLACES,
		FOURSQUARE,
		GOWALLA;
	
		/**
		 * Maps an ordinal back to its constant. Any value other than the three ordinals (0 to 2)
		 * throws IllegalArgumentException.
		 */
		public static CheckinServiceSelection valueOf(int ordinal_val){
			CheckinServiceSelection ret_val;
			if(ordinal_val == FB_PLACES.ordinal())
				ret_val = FB_PLACES;
			else if(ordinal_val ==  FOURSQUARE.ordinal())
				ret_val = FOURSQUARE;
			else if(ordinal_val == GOWALLA.ordinal())
				ret_val = GOWALLA;
			else
				throw new IllegalArgumentException("Integer value ["+ordinal_val+"] has no Selection value");
			
			return ret_val;
		}
		
		/**
		 * Display name for an ordinal, e.g. FOURSQUARE.ordinal() gives "Foursquare". It throws for
		 * the same out-of-range values as valueOf(int).
		 */
		public static String toString(int ordinal_val){
			String ret_val;
			if(ordinal_val == FB_PLACES.ordinal())
				ret_val = "Facebook Places";
			else if(ordinal_val ==  FOURSQUARE.ordinal())
				ret_val = "Foursquare";
			else if(ordinal_val == GOWALLA.ordinal())
				ret_val = "Gowalla";
			else
				throw new IllegalArgumentException("Integer value ["+ordinal_val+"] has no Selection value");
			
			return ret_val;
		}
	}
	
	private static CheckinServicesManager instance;
	private FoursquareSettings foursquare;
	private Facebook facebook;
	private CheckinServiceSelection selection;
	private String checkin_image_url;
	
	
	/**
	 * Foursquare wins when both services have stored authorization. When neither has, selection
	 * stays null, which checkAuthorization treats as "not authorized".
	 */
	private CheckinServicesManager(Context c){
		
		foursquare = new FoursquareSettings(c);
		facebook = FacebookManager.getFacebook();
		
		if(foursquare.isAuthorized())
			selection = CheckinServiceSelection.FOURSQUARE;
		else if(FacebookManager.isPlacesAuthorized())
			selection = CheckinServiceSelection.FB_PLACES;
		
		checkin_image_url = c.getResources().getString(R.string.facebook_url_default_image);
	}
	
	/**
	 * Method for retrieving the instance of the CheckinServicesManager singleton
	 * 
	 * @param c
	 * 			Context of the Activity creating the CheckinServicesManager instance. This value will be used to create
	 * 			the instance if one does not already exist.
	 * @return instance of the CheckinServicesManager singleton object
	 */
	public static CheckinServicesManager getInstance(Context c){
		// Only the first caller's Context is used to build the instance. Later calls ignore their
		// Context argument.
		if(instance == null)
			instance = new CheckinServicesManager(c);
		
		return instance;
	}
	
	public interface ServiceAuthorizationListener{
		public void onServiceAuthorized(boolean was_successful, CheckinServiceSelection service, boolean show_confirmation_popup);
		public void onServiceDeauthorized(CheckinServiceSelection new_selection);
	}
	

	public interface CheckinSentListener{
		public void onCheckinSent(Exception e);
	}
	
	public interface LocationsLoadedListener{
		public void onLocationsLoaded(NearbyLocationsData data);
	}
	
	/**
	 * Method for returning the instance's currently selected checkin service option.
	 * @return the instance's currently selected checkin service option
	 */
	public CheckinServiceSelection selectedService(){
		return selection;
	}
	
	/**
	 * Method for requesting to check in a location to the user's selected Check in service. This method will take the
	 * activity in which the method is called and initiate the activity stack needed to check in at a users current
	 * location. If the user has not authorized checking in to a account, they will be asked whether to open the Social
	 * Settings screen where they can authorize their service options.
	 * @param a
	 * 			Activity calling this method. Will be used to initiate the activity stack in the event the user
	 * 			has configured their Check in services
	 * @param data
	 * 			Serializable extra to be stored in an Intent with the
	 * 			key: "Locations activity data check in".
	 */
	public void requestCheckinSync(Activity a, Serializable data){
		
		// Nothing is started unless a service is selected. Otherwise the user has already been
		// shown the authorize prompt.
		if(checkAuthorization(a)){
			Intent i = new Intent(a, LocationsActivity.class);
			i.putExtra("Locations activity data check in", data);
			a.startActivity(i);
		}
	}
	
	/**
	 * Method for requesting to check in to a specific location on the user's configured Check in service. This method will take the
	 * activity in which the method is called and initiate the activity stack needed to check in. If the user has not authorized checking in to a account, they will be asked whether to open the Social
	 * Settings screen where they can authorize their service options.
	 * @param a
	 * 			Activity calling this method. Will be used to initiate the activity stack in the event the user
	 * 			has configured their Check in services
	 * @param data
	 * 			Serializable extra to be stored in an Intent with the
	 * 			key: "Locations activity data check in".
	 * @param l
	 * 			Location object describing the venue to check in to.
	 */
	public void requestVenueCheckinSync(Activity a, Serializable data, Location l){
		
		if(checkAuthorization(a)){
			Intent i = new Intent(a, CheckInPostActivity.class);
			i.putExtra("Locations activity data check in", data);
			i.putExtra("CheckInPostActivity extra boolean should load", true);
			// The post screen receives the display name, not the enum, e.g. "Facebook Places".
			i.putExtra("Checkin post activity extra service name", CheckinServiceSelection.toString(selection.ordinal()));
			i.putExtra("Checkin post activity extra location object", l);
			a.startActivity(i);
		}
	}
	
	
	/**
	 * Checks in user to the given location on their currently selected check in service. The result is
	 * reported to the listener, with the exception on failure or null on success.
	 * 
	 * @param l Location object describing the venue to check in to.
	 * @param note Note to be added with the check in
	 * @param listener Listener notified once the check in has been sent
	 */
	public void checkInSync(Location l, String note, CheckinSentListener listener){
		
		// Runs the network request on the calling thread. The listener gets null on success or the
		// IOException on failure. For GOWALLA the method returns without notifying the listener.
		try{
			switch(selection){
				case FB_PLACES:
					checkInPlacesSync(l, note);
					break;
				case FOURSQUARE:
					// The Foursquare note is URL-encoded because it is appended to a query string.
					// The Places note goes in a Bundle unencoded.
					foursquare.checkInSync(l, encodedParameter(note));
					break;
				default: return;
			}
		}
		catch(IOException e){
			listener.onCheckinSent(e);
			return;
		}
		listener.onCheckinSent(null);
	}
	
	
	private void checkInPlacesSync(Location l, String note) throws IOException{
		Bundle b = new Bundle();
		b.putString("message", note);
		b.putString("place", l.id);
		
		// Coordinates are sent as a JSON string with quoted values, e.g. {"latitude":"40.44",
		// "longitude":"-79.99"}.
		String coordinates = "{\"latitude\":\"" + l.lat + "\", \"longitude\":\"" + l.lng + "\"}";
		b.putString("coordinates", coordinates);
		b.putString("access_token", FacebookManager.getAccessToken());
		
		String jsonString = facebook.request("me/checkins", b, "POST");
		DLog.v("JSON object for places check in: " + jsonString);
	}
	

	/**
	 * Returns true when a service is selected. Otherwise it shows a prompt and returns false;
	 * "Authorize" opens SocialSettingsActivity and "Cancel" does nothing.
	 */
	public boolean checkAuthorization(final Activity a){
		boolean ret_val = true;
		
		if(selection == null){
			ret_val = false;
			
			Popup.actionPopup(a,
							  "Not authorized",
							  "You have not yet authorized a Check-in service account.  Would you like to do so now?",
							  new Runnable() {		
							  		@Override
							  		public void run() {
							  			Intent intent = new Intent(a, SocialSettingsActivity.class);
										a.startActivity(intent);								
							  		}
							  }, 
							  "Authorize", 
							  new Runnable() {		
							  		@Override
							  		public void run() {			
							  		}
							  }, 
							  "Cancel");
		}
		return ret_val;
	}
	
	/**
	 * Blocking call; the listener is called once. It gets null after a network or JSON parse
	 * failure. A service with no fetcher here, such as GOWALLA, gets data built from an empty
	 * array.
	 */
	public void requestLocationsSync(android.location.Location user_loc, LocationsLoadedListener listener){
		
		NearbyLocationsData data;
		
		switch(selection){
			
			case FB_PLACES:
				try{
					JSONArray places_array = requestPlacesSync(user_loc);
					data = new NearbyLocationsData(places_array, selection, user_loc);
				}
				catch(IOException e){
					listener.onLocationsLoaded(null);
					return;
				}
				catch(JSONException e){
					DLog.v("Error parsing places JSON object: [" + e.getMessage() + "]");
					listener.onLocationsLoaded(null);
					return;
				}
				break;
			case FOURSQUARE:
				try{
					JSONArray venue_array = foursquare.requestVenuesSync(user_loc);
					data = new NearbyLocationsData(venue_array, selection, user_loc);
				}
				catch(IOException e){
					listener.onLocationsLoaded(null);
					return;
				}
				catch(JSONException e){
					DLog.v("Error parsing venues JSON object: [" + e.getMessage() + "]");
					listener.onLocationsLoaded(null);
					return;
				}
				break;
			default:
				data = new NearbyLocationsData(new JSONArray(), selection, user_loc);
				break;
		}
		listener.onLocationsLoaded(data);
	}
	
	
	private JSONArray requestPlacesSync(android.location.Location user_loc) throws IOException, JSONException{
		
	    // Search center in "lat,lng" form, e.g. "40.44,-79.99".
	    String lat_long = String.valueOf(user_loc.getLatitude()) + "," + String.valueOf(user_loc.getLongitude());
	    		
	    Bundle b = new Bundle();
	    b.putString("type", "place");
	    b.putString("center", lat_long);
	    // Graph place search distance, in meters.
	    b.putString("distance", "1000");
	    b.putString("access_token", FacebookManager.getAccessToken());
	    
	    String jsonString = facebook.request("search", b);
	    
	    DLog.v("JSON object for places: " + jsonString);
	    JSONObject json = new JSONObject(jsonString);
	    // Results are under "data". If that key is missing, a JSONException is thrown and reaches
	    // the caller.
	    return json.getJSONArray("data");
	}

 
	/**
	 * Short service code for request URLs: fb, fs or gw. Falls back to "fs", also with no selection.
	 */
	public Map<String, String> getServiceUrlParameter(){

		Map<String, String> map = new HashMap<String, String> ();
		switch(selection == null ? CheckinServiceSelection.FOURSQUARE : selection){
			case FB_PLACES: 
				map.put("service", "fb");
				break;
			case FOURSQUARE: 
				map.put("service", "fs");
				break;
			case GOWALLA: 
				map.put("service", "gw");
				break;
			default: 
				map.put("service", "fs");
				break;
		}
		return map;
	}
	
	public void loginFoursquareSync(Activity a){
		foursquare.loginSync(a);
	}
	
	/**
	 * Only a successful link changes the selection, and it also clears Places so one service stays
	 * active. On failure the listener gets false with FOURSQUARE and the old selection is kept.
	 */
	public void authorizeFoursquareSync(Context c, String code, ServiceAuthorizationListener listener){
		boolean account_linked = foursquare.authorizeSync(code);
		
		if(account_linked){
			selection = CheckinServiceSelection.FOURSQUARE;
			FacebookManager.deauthorizePlaces(c);
			listener.onServiceAuthorized(true, selection, true);
		}
		else
			listener.onServiceAuthorized(false, CheckinServiceSelection.FOURSQUARE, true);
	}
	
	/**
	 * No network step, so the listener is always told it succeeded. Foursquare's stored token is
	 * cleared so Places is the only service.
	 */
	public void authorizeFacebookPlacesSync(Context c, ServiceAuthorizationListener listener, boolean show_confirmation_popup){
		FacebookManager.setPlacesSelected(c, true);
		selection = CheckinServiceSelection.FB_PLACES;
		foursquare.deauthorize();
		listener.onServiceAuthorized(true, selection, show_confirmation_popup);
	}
	
	/**
	 * Selection is cleared only if Foursquare was the active one. The listener gets whatever
	 * remains, which may be null.
	 */
	public void deauthorizeFoursquare(ServiceAuthorizationListener listener){
		foursquare.deauthorize();
		if(selection == CheckinServiceSelection.FOURSQUARE)
			selection = null;
		listener.onServiceDeauthorized(selection);
	}
	
	/**
	 * Same rule as for Foursquare: only an active Places selection is cleared.
	 */
	public void deauthorizeFacebookPlaces(Context c, ServiceAuthorizationListener listener){
		FacebookManager.deauthorizePlaces(c);		
		if(selection == CheckinServiceSelection.FB_PLACES)
			selection = null;		
		listener.onServiceDeauthorized(selection);
	}
	
	
	/**
	 * Places returns the Facebook user name and Foursquare returns "First Last". Any other
	 * selection, or none, gives "".
	 */
	public String getServiceName(){
		String ret_val;
		
		if(selection == null)
			return "";
		switch(selection){
		
			case FB_PLACES:
				ret_val = FacebookManager.getUserName();
				break;
			case FOURSQUARE:
				ret_val = foursquare.getUserName();
				break;
			default: 
				ret_val = "";
				break;
		}
		return ret_val;
	}
	
	
	/**
	 * Returns "" if UTF-8 is unsupported. Every Java platform must support UTF-8.
	 */
	private String encodedParameter(String parameter){
		String ret_val;
		
		try{
			ret_val = URLEncoder.encode(parameter, "UTF-8");
		}
		catch(UnsupportedEncodingException e){
			 DLog.e("Threw UnsupportedEncodingException: ",e);
			 ret_val = "";
		}
		return ret_val; 
	}
}
