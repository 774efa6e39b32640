/*
 * Runs Config's static and context loading in Application.onCreate, which Android calls before it
 * creates any activity, receiver or service in the process.
 */
package com.belravel.nhl.mobile;

import android.app.Application;

import com.belravel.nhl.mobile.util.config.Config;

/**
 * The app's start code: Android runs it whenever it starts the app's process, also for a broadcast
 * alone (the widget, push), so the config is loaded as HomeActivity loads it before any of them runs.
 */
public class NHLApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Config.loadStaticConfig();
		Config.loadContextConfig(this);
	}
}
