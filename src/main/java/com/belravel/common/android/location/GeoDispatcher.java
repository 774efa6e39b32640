/*
 * A singleton created by init, whose context argument goes unused; getInstance returns null until
 * init has run. Requests for different uses run side by side.
 */
package com.belravel.common.android.location;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands position fix requests to BetterGeoLocationManager, one at a time per use: a new request
 * for a use replaces the one still waiting.
 */
public class GeoDispatcher {

	public enum UseType {
		LIVE_VIDEO, CHECKIN
	}

	private static GeoDispatcher instance;

	private final Map<UseType, BetterGeoLocationManager.GeoFixRequest> requests = new HashMap<UseType, BetterGeoLocationManager.GeoFixRequest>();

	public static void init(Context context) {
		instance = new GeoDispatcher();
	}

	public static GeoDispatcher getInstance() {
		return instance;
	}

	public void requestFix(UseType use, BetterGeoLocationManager.GeoPositionFixClientListener listener, BetterGeoLocationManager.Provider provider) {
		BetterGeoLocationManager.GeoFixRequest request = new BetterGeoLocationManager.GeoFixRequest(listener, provider);
		// put returns the previous request for this use, which is cancelled before the new one
		// starts listening. A request that has already delivered its fix stays in the map until it
		// is replaced.
		BetterGeoLocationManager.GeoFixRequest waiting = requests.put(use, request);
		if (waiting != null) {
			waiting.cancel();
		}
		request.start();
	}
}
