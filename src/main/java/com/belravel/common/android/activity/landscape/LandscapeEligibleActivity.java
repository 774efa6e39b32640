/*
 * Adds orientation checks to a menu screen and hides the titlebar for a landscape creation when a
 * subclass turns hideTitlebarInLandscape on.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A screen that may turn to landscape (the others stay in portrait), optionally without its
 * titlebar there.
 */
public abstract class LandscapeEligibleActivity extends YinzMenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked only in onCreate, so the titlebar follows the orientation the screen was created
		// in.
		if (hideTitlebarInLandscape() && isLandscapeOrientation())
			titlebar.setVisibility(View.GONE);
	}

	protected boolean hideTitlebarInLandscape() {
		return false;
	}

	protected boolean isLandscapeOrientation() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Anything but landscape counts as portrait, an undefined or square orientation included.
	 */
	protected boolean isPortraitOrientation() {
		return !isLandscapeOrientation();
	}
}
