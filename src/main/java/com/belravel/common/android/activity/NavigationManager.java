/*
 * Keeps a list of live screens and one root screen, so that any screen can clear the screens above
 * the root or replace itself; YinzActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The stack of open screens (every YinzActivity adds itself while alive) above the root screen,
 * the home screen. Menu entries open as the second screen, right above the root.
 */
public class NavigationManager {

	private static final ArrayList<Activity> activities = new ArrayList<Activity>();
	private static Activity root;

	static void pushActivity(Activity activity) {
		activities.add(activity);
	}

	static void removeActivity(Activity activity) {
		activities.remove(activity);
		if (activity == root) {
			root = null;
		}
	}

	public static void setRootActivity(Activity activity) {
		root = activity;
	}

	/** Finishes every screen above the root. */
	public static void popToRoot() {
		// The copy keeps the loop apart from the list, which removeActivity changes as screens are
		// destroyed. When root is null, every listed screen is finished.
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a != root) {
				a.finish();
			}
		}
	}

	/** Opens intent as the only screen above the root. */
	public static void setSecondIntent(Activity activity, Intent intent) {
		// startActivity returns before the new screen exists, so popToRoot does not find it in the
		// list and leaves it open.
		activity.startActivity(intent);
		popToRoot();
	}

	/** Opens intent in place of activity, e.g. to switch between tabs. */
	public static void replaceTopActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.finish();
	}

	/** Finishes the top screen. */
	public static void popActivity() {
		activities.get(activities.size() - 1).finish();
	}
}
