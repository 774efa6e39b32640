/*
 * Gives every screen a place in NavigationManager's list for as long as it is alive, and times its
 * page view report with AnalyticsManager. The report keys pass to the replacement instance through
 * the non-configuration instance, so a rotation neither ends the running page view nor starts a
 * new one.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base of every screen. It keeps the navigation stack and reports the screen to analytics: a
 * page view from resume to pause unless usesSimpleAnalytics() is false. A screen re-created for a
 * configuration change (rotation) keeps its analytics keys and is not counted again.
 */
public abstract class YinzActivity extends Activity {

	protected AnalyticsManager.Report analyticsKeyPageLoad;
	protected AnalyticsManager.Report analyticsKeyPageView;
	/** Set when this instance replaces one destroyed by a configuration change, until its first pause. */
	protected boolean configHasChanged;
	/** Set in onPause when the pause comes from a configuration change. */
	protected boolean configChangePending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsManager.setContext(getApplicationContext());
		// Null on a normal start; after a configuration change it is the array
		// onRetainNonConfigurationInstance built, with the page load key first.
		AnalyticsManager.Report[] keys = (AnalyticsManager.Report[]) getLastNonConfigurationInstance();
		configHasChanged = keys != null;
		if (configHasChanged) {
			analyticsKeyPageLoad = keys[0];
			analyticsKeyPageView = keys[1];
		}
		NavigationManager.pushActivity(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The element order must match the reads in onCreate.
		return new AnalyticsManager.Report[] { analyticsKeyPageLoad, analyticsKeyPageView };
	}

	@Override
	protected void onResume() {
		super.onResume();
		// E.g. after a rotation: the old instance's pause saw isChangingConfigurations true and
		// left the page view open, the new instance restored its key in onCreate, and this resume
		// skips starting another one.
		if (usesSimpleAnalytics() && !configHasChanged) {
			analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		configChangePending = isChangingConfigurations();
		if (usesSimpleAnalytics() && !configChangePending) {
			AnalyticsManager.endPageView(analyticsKeyPageView);
		}
		// Cleared at the first pause, so the next resume of this instance starts a fresh page
		// view.
		configHasChanged = false;
	}

	@Override
	protected void onDestroy() {
		NavigationManager.removeActivity(this);
		super.onDestroy();
	}

	/** False when the screen reports its own page loads (LoadingActivity). */
	protected boolean usesSimpleAnalytics() {
		return true;
	}

	/** The string resource naming this screen for analytics; 0 for none. */
	protected int getAnalyticsMajorResource() {
		return 0;
	}

	protected String getAnalyticsMajorString() {
		int res = getAnalyticsMajorResource();
		return res == 0 ? null : getString(res);
	}

	protected String getAnalyticsMinorString() {
		return null;
	}

	/** The page name for Google Analytics. */
	protected String getAnalyticsGanString() {
		return getAnalyticsMajorString();
	}

	protected String getAnalyticsTeamId() {
		return BaseConfig.CURRENT_URL_ID;
	}
}
