/*
 * Plain value object for one menu Item, filled once from a parsed XML node in the constructor.
 * NavigationMenu reads it for the button, and the intent resolver reads it for the screen it
 * opens.
 */
package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * One Item of the navigation menu config: the screen type it opens, its button title and icon,
 * and what the screen is given (title, url, sub-menu config, analytics names).
 */
public class NavigationMenuEntry {

	/**
	 * Constants are matched by exact name against the Type attribute, so renaming one breaks every
	 * config that uses the old name.
	 */
	public enum Type {
		MEDIA,
		LIVE_MEDIA,
		LIVE_VIDEO,
		GAMETRACKER,
		STATISTICS,
		SCHEDULE,
		RADIO_PAGE,
		HOME,
		STANDINGS,
		TICKETS,
		TWITTER,
		HOCKEY_IQ,
		TEAM,
		WEBSITE,
		SUBMENU,
		MSG_CNTR
	}

	private static final String ATTR_TYPE = "Type";
	private static final String NODE_ID = "Id";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_ICON = "Icon";
	private static final String NODE_ALT_NAME = "AltName";
	private static final String NODE_URL = "Url";
	private static final String NODE_ANALYTICS_MAJOR = "AnalyticsMajorResource";
	private static final String NODE_ANALYTICS_MINOR = "AnalyticsMinorResource";
	private static final String NODE_CONFIG = "Config";

	public Type type;
	/**
	 * Compared with YinzMenuActivity.currentId to decide which button shows selected.
	 */
	public String id;
	public String title;
	/** Content URI of the button icon, e.g. android.resource://package/drawable/name */
	public String icon_uri;
	public String alt_name;
	public String url;
	public String analyticsMajor;
	public String analyticsMinor;
	/** Content URI of a sub-menu's raw config. */
	public String raw_resource_uri;

	/**
	 * The Type attribute must name a Type constant exactly. AltName falls back to the title.
	 */
	public NavigationMenuEntry(Node n) {
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
		// when the attribute is absent.
		this.type = Type.valueOf(n.getAttributeWithName(ATTR_TYPE));
		this.id = n.getTextForChild(NODE_ID);
		this.title = n.getTextForChild(NODE_TITLE);
		this.icon_uri = n.getTextForChild(NODE_ICON);
		// Whether an AltName child is present, not what its text is, decides whether the title is
		// used instead.
		this.alt_name = (n.hasChildWithName(NODE_ALT_NAME) ? n.getTextForChild(NODE_ALT_NAME) : this.title);
		this.url = n.getTextForChild(NODE_URL);
		this.analyticsMajor = n.getTextForChild(NODE_ANALYTICS_MAJOR);
		this.analyticsMinor = n.getTextForChild(NODE_ANALYTICS_MINOR);
		this.raw_resource_uri = n.getTextForChild(NODE_CONFIG);
	}
}
