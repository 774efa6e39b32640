/*
 * init stores the system LocationManager that every other method uses, so it must run first. A
 * GeoFixRequest registers itself on each provider of its Provider. On the first fix from any of
 * them, it unregisters from all of them before calling its client.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Position fixes from the device's LocationManager. A GeoFixRequest listens on the providers it
 * names and hands the first fix to its client, then stops listening.
 */
public class BetterGeoLocationManager {

	public enum Provider {
		NETWORK_AND_GPS(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER);

		private final String[] names;

		private Provider(String... names) {
			this.names = names;
		}
	}

	public interface GeoPositionFixClientListener {
		public void onAcceptiblePositionFix(Location fix, GeoFixRequest request);
	}

	private static LocationManager locationManager;

	public static void init(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The newest last known fix of the network and GPS providers, or null if neither has one.
	 */
	public static Location getLastKnownLocation() {
		Location best = null;
		for (String name : Provider.NETWORK_AND_GPS.names) {
			Location l = locationManager.getLastKnownLocation(name);
			// The newer fix wins, and on equal times the network fix, read first, is kept. E.g. a
			// network fix at 5000 ms and a GPS fix at 4000 ms give the network fix.
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}

	public static class GeoFixRequest implements LocationListener {

		private final GeoPositionFixClientListener client;
		private final Provider provider;

		GeoFixRequest(GeoPositionFixClientListener client, Provider provider) {
			this.client = client;
			this.provider = provider;
		}

		/** Listens on the request's providers; fixes arrive on the main thread. */
		void start() {
			for (String name : provider.names) {
				// A minTime and minDistance of 0 ask for every update the provider produces.
				locationManager.requestLocationUpdates(name, 0, 0, this, Looper.getMainLooper());
			}
		}

		void cancel() {
			locationManager.removeUpdates(this);
		}

		public void onLocationChanged(Location fix) {
			// Cancelling before the callback keeps later fixes from reaching the client and lets
			// the client start a new request from inside the callback.
			cancel();
			client.onAcceptiblePositionFix(fix, this);
		}
	}
}
