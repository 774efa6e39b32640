/*
 * Describes a place a user can check in at, built either from an XML node or from one venue object
 * returned by a check-in service. The JSON constructor switches on the selected service, because
 * each service names its fields differently, and produces display-ready name, address and distance
 * text. Distance is either computed from the user's position to the venue's coordinates or taken
 * from the service in meters. convertAndFormatDistance then turns it into feet or miles, and the
 * constructor adds the matching unit suffix.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Serializable {

	private static final long serialVersionUID = -8279375996269683961L;
	
	public String id;
	public String name;
	public String address;
	public String url;
	public String distance;
    public String user_lat;
    public String user_long;
    public String checkin_url;
    public String lat;
    public String lng;
	
	/**
	 * The XML form carries only name, address and id; coordinates and distance stay null.
	 */
	public Location(Node node) {
		name = node.getTextForChild("Name");
		address = node.getTextForChild("Address");
		id = node.getTextForChild("Id");
	}
	/**
	 * Missing nested objects are replaced by empty JSONObjects, so the optString calls fall back
	 * to their defaults; user_loc is read only when a venue has both coordinates.
	 */
	public Location(JSONObject rootJson, CheckinServicesManager.CheckinServiceSelection service, android.location.Location user_loc) {
	    switch(service) {
	        case FB_PLACES:
	            id = rootJson.optString("id", "");
	            name = rootJson.optString("name","");
	            JSONObject loc;
	            try {
	               loc = rootJson.getJSONObject("location");
	            } catch (JSONException e) {
	               loc = new JSONObject();
	            }
	            address = loc.optString("street", "");
	            lat = loc.optString("latitude", "");
	            lng = loc.optString("longitude", "");
	            
	            // Without both coordinates the distance text is left empty instead of computed.
	            if (lat.isEmpty() || lng.isEmpty()) {
	                distance = "";
	            } else {
	                float distance_f[] = new float[3];
	                // distanceBetween writes the distance in meters into element 0; the rest of
	                // the array holds the bearings it also writes.
	                android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng), distance_f);
	                double d_eng = convertAndFormatDistance(new Float(distance_f[0]).doubleValue());
	                // The suffix repeats the feet test from convertAndFormatDistance: 100 m is
	                // 328.1 ft, below 528, giving "328.1 ft"; 500 m is 1640.5 ft, which becomes
	                // 0.31 and "0.31 mi".
	                distance = String.valueOf(d_eng) + ((distance_f[0] * 3.281 < 528) ? " ft" : " mi");
	            }
	            break;
	        case FOURSQUARE: {
                JSONObject venue;
                try {
                    venue = rootJson.getJSONObject("venue");
                } catch (JSONException e) {
                    venue = new JSONObject();
                }
                JSONObject location;
	            try {
                    location = venue.getJSONObject("location");
	            } catch (JSONException e) {
	                location = new JSONObject();
	            }
                // Here the id defaults to null rather than an empty string when the venue has
                // none.
                id = venue.optString("id", null);
                name = venue.optString("name","");
                address = location.optString("address","");
                // This service reports the distance in meters itself, so no coordinates are read;
                // a missing value of -1 makes convertAndFormatDistance return 0, which shows as
                // "0.0 ft".
                int dist = location.optInt("distance", -1);
                double d_eng = convertAndFormatDistance(dist);
                distance = String.valueOf(d_eng) + (((dist * 3.281) < 528) ? " ft" : " mi");
	            break;
	        }
	        case GOWALLA:
	            url = rootJson.optString("url", "");
	            String seq = "/spots/";
	            // The id is whatever follows "/spots/" in the url, e.g. "/spots/123" gives "123";
	            // without that segment the id stays null.
	            if (url.contains(seq)) {
	                id = url.substring(url.indexOf(seq)+seq.length());
	            }
    	        name = rootJson.optString("name","");
    	        checkin_url = rootJson.optString("checkins_url", "");
    	        JSONObject addr;
    	        try {
    	            addr = rootJson.getJSONObject("address");
    	        } catch (JSONException e) {
    	            addr = new JSONObject();
    	        }
    	        String locality = addr.optString("locality", "");
    	        String region = addr.optString("region", "");
    	        // The comma is added only after a non-empty locality, e.g. "A" and "B" give "A,
    	        // B", and an empty locality gives just "B".
    	        address = locality + (locality.isEmpty() ? "" : ", ") + region;
    	        lat = rootJson.optString("lat", "");
    	        lng = rootJson.optString("lng", "");
    	        
    	        if (lat.isEmpty() || lng.isEmpty()) {
    	            distance = "";
    	        } else {
                    float distance_f[] = new float[3];
                    android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng), distance_f);
                    double d_eng = convertAndFormatDistance(new Float(distance_f[0]).doubleValue());
                    distance = String.valueOf(d_eng) + ((distance_f[0] * 3.281 < 528) ? " ft" : " mi");
    	        }
	            
	            break;
	    }
	}
	// converts meters to feet, or to miles above a tenth of a mile
	private double convertAndFormatDistance(double dist) {
       // Negative input returns 0 before any conversion. Above 528 ft the value is divided by 5280
       // and rounded to two decimals; otherwise it stays in feet with one decimal. Rounding works
       // by formatting to a string and parsing that string back into a double.
       double d_eng = 0;
       
       if (dist < 0)
           return d_eng;
       
       dist *= 3.281;
       DecimalFormat format;
       
       if (dist > 528) {
           format = new DecimalFormat("#.##");
            dist /= 5280;
       } else {
           format = new DecimalFormat("#.#");
       }
       
       d_eng = Double.valueOf(format.format(dist));
       
       return d_eng;
	}
}
