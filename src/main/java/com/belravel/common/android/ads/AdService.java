/*
 * Reads Ad records from a raw XML resource with loadService and hands out at most one ad per
 * nextAd call, counting the calls to pace the rotation.
 */
package com.belravel.common.android.ads;

import android.content.Context;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * The app's own ad rotation over the Ad records of a raw config. Every FREQUENCY_FACTOR-th screen
 * shows an ad, each time the next one; with STATIC_ADS every screen shows the first one. Records
 * marked InMarketOnly are left out while the user is outside the home market.
 */
public class AdService {

	public static boolean STATIC_ADS = false;
	public static int FREQUENCY_FACTOR = 1;

	private static final String NODE_AD = "Ad";

	private static ArrayList<AdData> ads = new ArrayList<AdData>();
	private static int screens = 0;

	public static void loadService(Context context, int rawId) {
		// A fresh list, so loading again replaces the ads instead of adding to them.
		ads = new ArrayList<AdData>();
		for (Node n : NodeFactory.nodeFromRawXmlResource(context, rawId).getChildrenWithName(NODE_AD)) {
			ads.add(new AdData(n));
		}
	}

	/** The ad for a new screen, or null when it shows none. */
	public static AdData nextAd() {
		ArrayList<AdData> eligible = new ArrayList<AdData>();
		for (AdData ad : ads) {
			if (!ad.in_market_only || BaseConfig.inMarket())
				eligible.add(ad);
		}
		if (eligible.isEmpty())
			return null;
		if (STATIC_ADS)
			return eligible.get(0);
		// Counted only past the two early returns. E.g. with FREQUENCY_FACTOR 3 and two eligible
		// ads, calls 0, 3 and 6 get ads 0, 1 and 0, and the calls between them get null.
		int n = screens++;
		if (n % FREQUENCY_FACTOR != 0)
			return null;
		return eligible.get((n / FREQUENCY_FACTOR) % eligible.size());
	}
}
