/*
 * Lists nearby check-in locations, built either from the Location children of an XML node or from
 * a check-in service's JSON array of venues. In the JSON form each element becomes a Location
 * parsed for the given service, and the user's position is passed on for the distance text.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.more.social.checkin.CheckinServicesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyLocationsData extends ArrayList<Location> {
	
	private static final long serialVersionUID = 5020636785741586611L;
	
	public NearbyLocationsData(Node node){
		for (Node n : node.getChildrenWithName("Location")){
			super.add(new Location(n));
		}
	}
	public NearbyLocationsData(JSONArray items, CheckinServicesManager.CheckinServiceSelection service, android.location.Location user_loc) {
	    for (int i = 0; i < items.length(); i++) {
	        JSONObject itemJson;
	        try {
	            itemJson = (JSONObject) items.get(i);
	        } catch (JSONException e) {
	            itemJson = new JSONObject();
	            DLog.v("Caught JSONExcpetion parsing items array in NearbyLocationsData: " + e.getMessage());
	        }
	        super.add(new Location(itemJson,service,user_loc));
	    }
	}
}
