/*
 * Holds only a listener interface and a provider-type enum; no code here requests fixes.
 */
package com.belravel.common.android.location;

import android.location.Location;

/**
 * The listener types of the location manager that BetterGeoLocationManager replaced; fixes now
 * come through GeoDispatcher.
 */
public class DeprecatedGeoLocationManager {

	public interface GeoPositionFixListener {
		public void onAcceptiblePositionFix(Location fix, GeoLocationListener.Type type);
	}

	public static class GeoLocationListener {

		public enum Type {
			GPS, NETWORK
		}
	}
}
