/*
 * Builds a list menu from an XML config whose URI comes in the launching intent, along with the
 * screen title and two analytics resource strings. loadConfig turns each Section into an optional
 * header row followed by one row per Item, and an anonymous adapter draws the two row kinds with
 * separate layouts. A tap asks the entry's type for an Intent and starts it. SUBMENU entries
 * reopen this same activity with another config, so menus can nest. App-launch entries offer a web
 * page instead when the target app is missing.
 */
package com.belravel.nhl.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.weltavel.weltavel.MainActivity;
import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.features.closedcaption.ClosedCaptionActivity;
import com.belravel.nhl.mobile.features.fanzone.checkin.CheckInActivity;
import com.belravel.nhl.mobile.features.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nhl.mobile.features.fanzone.keepsake.KeepsakeActivity;
import com.belravel.nhl.mobile.features.fanzone.reporting.NotificationActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.TwitterActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;
import com.belravel.nhl.mobile.features.locator.LocatorActivity;
import com.belravel.nhl.mobile.features.more.application.ApplicationSettingsActivity;
import com.belravel.nhl.mobile.features.more.feedback.FeedbackActivity;
import com.belravel.nhl.mobile.features.more.notifications.NotificationSettingsActivity;
import com.belravel.nhl.mobile.features.more.privacy.PrivacyPolicyActivity;
import com.belravel.nhl.mobile.features.more.social.SocialSettingsActivity;
import com.belravel.nhl.mobile.features.qr.QrActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SubMenuActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Element and attribute names read from the config XML.
	 */
	private static final String NODE_SECTION = "Section";
	private static final String NODE_HEADING = "Heading";
	private static final String NODE_ITEM = "Item";

	/**
	 * Keys for the launching intent; the SUBMENU case in SubMenuEntryType.getIntent fills all four
	 * when it opens a nested menu.
	 */
	public static final String EXTRA_TITLE = "submenu activity extra title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res";
	public static final String EXTRA_CONFIG = "submenu activity extra config file";

	/**
	 * Copied from the intent in onCreate; each is null if its extra was not supplied.
	 */
	private String page_title;
	private String analyticsMajorRes;
	private String analyticsMinorRes;
	private String config_filename;

	private ListView list;
	private ArrayListAdapter<SubMenuRow> listAdapter;
	/**
	 * Holds this activity so the anonymous adapter can reach the content resolver when loading
	 * icons.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
    	page_title = intent.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
    	config_filename = intent.getStringExtra(EXTRA_CONFIG);
		context = this;
    	// The adapter must be built before populateViews runs, because populateViews attaches
    	// listAdapter to the list as it stands.
    	loadConfig(config_filename);
    	super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(page_title);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		// listAdapter was built by loadConfig in onCreate.
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	private void loadConfig(String file_uri)
	{
		Node node = NodeFactory.nodeFromRawXmlUri(this, file_uri);
		// The sum is only an initial capacity; the list grows as rows are added.
		ArrayList<SubMenuRow> rows = new ArrayList<SubMenuRow>(node.countChildrenWithName(NODE_ITEM) + node.countChildrenWithName(NODE_SECTION));

		// Boolean.valueOf is true only for the text "true" in any case; a missing node or any
		// other text turns headers off.
		boolean use_headers = Boolean.valueOf(node.getTextForChild("UseHeaders"));
		for (Node secNode : node.getChildrenWithName(NODE_SECTION)) {
			if (use_headers) {
				// The heading is read from the Section's Heading attribute, not from a child
				// element.
				rows.add(new SubMenuRow(secNode.getAttributeWithName(NODE_HEADING)));
			}
			for (Node itemNode : secNode.getChildrenWithName(NODE_ITEM)) {
				// Enum.valueOf throws if the Item's Type attribute names no constant, so a
				// mistyped type stops the whole menu from loading.
				SubMenuEntry entry = new SubMenuEntry(itemNode);
				// Notification settings rows are dropped when notifications are disabled or
				// Config.OS_VERSION is below 2.2; with OS_VERSION 2.1 the entry never reaches the
				// list.
				if (entry.type == SubMenuEntryType.NOTIFICATION_SETTINGS && (!Config.NOTIFICATIONS_ENABLED || Config.OS_VERSION < 2.2)) {
					continue;
				} else {
					rows.add(new SubMenuRow(entry));
				}
			}
		}

		listAdapter = new ArrayListAdapter<SubMenuRow>(this, rows)
		{
			@Override
			protected View getView(View convertView, SubMenuRow row, int position) 
			{
				// Chooses the layout by row kind; getItemViewType keeps recycled views of one kind
				// apart, so convertView always matches the layout expected here.
				return ((row.row_type == SubMenuRow.RowType.HEADER) ? getHeaderView(convertView, row) : getItemView(convertView, row));
			}

			private View getItemView(View convertView, SubMenuRow row)
			{
				if (convertView == null)
					convertView = inflate.inflate(R.layout.fanzone_row, null);
				
				format.formatTextView(convertView, R.id.fanzone_row_description, row.entry.description);
				format.formatTextView(convertView, R.id.fanzone_row_title, row.entry.title);
				
				ImageView v = (ImageView) convertView.findViewById(R.id.fanzone_row_thumb);
				// An empty Icon value hides the thumbnail; otherwise the image is opened and
				// decoded each time the row is drawn.
				if (row.entry.icon_uri.length() > 0) {
					try {
						InputStream icon = context.getContentResolver().openInputStream(Uri.parse(row.entry.icon_uri));
						v.setImageBitmap(BitmapFactory.decodeStream(icon));
						icon.close();
						v.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						// A stream that cannot be opened or read hides the thumbnail rather than
						// failing the row.
						v.setVisibility(View.GONE);
					}
				} else {
					v.setVisibility(View.GONE);
				}
				
				return convertView;
			}

			private View getHeaderView(View convertView, SubMenuRow row)
			{
				if (convertView == null)
					convertView = inflate.inflate(R.layout.list_item_header_simple, null);

				format.formatTextView(convertView, R.id.list_item_header_simple_header, row.heading);

				return convertView;				
			}
			
			@Override
			public boolean isEnabled(int position) 
			{
				// Header rows are disabled, so they cannot be tapped and onItemClick only sees
				// ITEM rows, whose entry is set.
				SubMenuRow row = itemAtIndex(position);
				return (row.row_type != SubMenuRow.RowType.HEADER);
			}
			
			@Override
			public int getViewTypeCount() 
			{
				// One view type per RowType constant; the ordinals returned below stay within 0 to
				// count minus one.
				return SubMenuRow.RowType.values().length;
			}
			
			@Override
			public int getItemViewType(SubMenuRow row) 
			{
				// ITEM maps to 0 and HEADER to 1.
				return row.row_type.ordinal();
			}
		};
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes the same row list the adapter draws, headers included.
		SubMenuRow row = listAdapter.itemAtIndex(position);
		Intent intent = row.entry.getIntent(this);
		// Types with no case in getIntent, such as CONTEST, CHEER, DRAFT, SOUNDBOARD and HELP,
		// return null, so tapping them does nothing.
		if (intent != null)
		{
			switch (row.entry.type) 
			{
			// App launches go through launchApp so a missing app is caught instead of failing the
			// tap.
			case APP_DL_LAUNCH:
				launchApp(intent, this, row.entry);
				break;
			default:
				super.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Starts the explicit component; if no activity matches, shows a popup whose "Open Market"
	 * action opens the entry's Url in WebActivity, with AltName as title, and whose "Cancel"
	 * action does nothing.
	 */
	private void launchApp(Intent launchIntent, Context context, SubMenuEntry entry)
	{
		try {
			super.startActivity(launchIntent);
		} catch (ActivityNotFoundException e) {
			final String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed. Would you like to download it now?";
			Popup.actionPopup(this, entry.app_launch_app_name + " Not Found", msg,
					new Runnable() {
						public void run()
						{
							Intent intent = new Intent(context, WebActivity.class);
							// These keys are the same strings the WebActivity key overrides at the
							// end of the class return.
							intent.putExtra("Web activity extra title", entry.alt_name);
							intent.putExtra("Web activity extra url", entry.url);
							intent.putExtra("Web activity extra analytics major res", entry.resource_major);
							intent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
							startActivity(intent);
						}
					},
					"Open Market", 
					new Runnable() { public void run() {} }, 
					"Cancel");
		} 
	}

	// internal classes

	public static class SubMenuRow
	{
		/**
		 * A row is either an item or a header: entry is null on header rows and heading is null on
		 * item rows.
		 */
		public SubMenuEntry entry;
		public RowType row_type;
		public String heading;
		
		public SubMenuRow(SubMenuEntry t)
		{
			entry = t;
			row_type = RowType.ITEM;
		}
		
		public SubMenuRow(String header)
		{
			row_type = RowType.HEADER;
			heading = header;
		}

		public enum RowType
		{
			ITEM,
			HEADER;
		}

	}

	/**
	 * Each constant is resolved to a launch Intent in getIntent; constants without a case fall to
	 * the default and yield null.
	 */
	private enum SubMenuEntryType
	{
		TWITTER, LIVE_VIDEO, SUBMENU, CONTEST, CHEER, JUMBOTRON, KEEPSAKE, DRAFT, LOCATOR, SOUNDBOARD, CHECKIN, NOTIFY, APP_DL_LAUNCH, BYPASS, WEBSITE, SOCIAL_SETTINGS, APPLICATION_SETTINGS, NOTIFICATION_SETTINGS, HELP, FEEDBACK, PRIVACY, CAPTIONS, QR;

		public Intent getIntent(Context context, SubMenuEntry entry)
		{
			Intent result;
			switch (this) {
			case TWITTER:
				result = new Intent(context, TwitterActivity.class);
				break;
			case LIVE_VIDEO:
				result = new Intent(context, HighlightActivity.class);
				break;
			case SUBMENU:
				result = new Intent(context, SubMenuActivity.class);
				// The nested menu is titled with the entry's AltName and loads the file named in
				// its Config element, passing the analytics resources along.
				result.putExtra(SubMenuActivity.EXTRA_TITLE, entry.alt_name);
				result.putExtra(SubMenuActivity.EXTRA_CONFIG, entry.raw_resource_uri);
				result.putExtra(SubMenuActivity.EXTRA_ANALYTICS_MAJOR_RES, entry.resource_major);
				result.putExtra(SubMenuActivity.EXTRA_ANALYTICS_MINOR_RES, entry.resource_minor);
				break;
			case JUMBOTRON:
				result = new Intent(context, JumbotronActivity.class);
				break;
			case KEEPSAKE:
				result = new Intent(context, KeepsakeActivity.class);									  
				break;
			case LOCATOR:
				result = new Intent(context, LocatorActivity.class);
				break;
			case CHECKIN:
				result = new Intent(context, CheckInActivity.class);
				break;
			case NOTIFY:
				result = new Intent(context, NotificationActivity.class);
				break;
			case APP_DL_LAUNCH:
				result = new Intent(Intent.ACTION_MAIN);
				// Targets the package and class named in the entry's config, which launchApp
				// relies on to detect a missing app.
				result.setComponent(new ComponentName(entry.app_launch_package_name, entry.app_launch_class_name));
				break;
			case BYPASS:
				// BYPASS opens MainActivity directly.
				result = new Intent(context, MainActivity.class);
				break;
			case WEBSITE:
				result = new Intent(context, WebActivity.class);
				result.putExtra("Web activity extra title", entry.alt_name);
				result.putExtra("Web activity extra url", entry.url);
				result.putExtra("Web activity extra analytics major res", entry.resource_major);
				result.putExtra("Web activity extra analytics minor res", entry.resource_minor);
				break;
			case SOCIAL_SETTINGS:
				result = new Intent(context, SocialSettingsActivity.class);
				break;
			case APPLICATION_SETTINGS:
				result = new Intent(context, ApplicationSettingsActivity.class);
				break;
			case NOTIFICATION_SETTINGS:
				result = new Intent(context, NotificationSettingsActivity.class);
				break;
			case FEEDBACK:
				result = new Intent(context, FeedbackActivity.class);
				break;
			case PRIVACY:
				result = new Intent(context, PrivacyPolicyActivity.class);
				break;
			case CAPTIONS:
				result = new Intent(context, ClosedCaptionActivity.class);
				break;
			case QR:
				result = new Intent(context, QrActivity.class);
				break;
			default:
				result = null;
				break;
			}
			
			return result;
		}
		
	}
	
	/**
	 * Holds one Item node's settings; every field except type is copied from the text of a child
	 * element of that node.
	 */
	public static class SubMenuEntry
	{
		public SubMenuEntryType type;
		
		public String title;
		public String description;
		public String alt_name;
		public String url;
		public String icon_uri;
		
		public String resource_major;
		public String resource_minor;
		
		public String raw_resource_uri;
		
		public String app_launch_app_name;
		public String app_launch_package_name;
		public String app_launch_class_name;
		
		public SubMenuEntry(Node n)
		{
			this.type = SubMenuEntryType.valueOf(n.getAttributeWithName("Type"));
			this.title = n.getTextForChild("Title");
			this.description = n.getTextForChild("Description");
			// AltName falls back to Title: an Item titled "Scores" with no AltName gets "Scores"
			// as alt_name, which titles nested menus and web pages.
			this.alt_name = (n.hasChildWithName("AltName") ? n.getTextForChild("AltName") : this.title);
			this.url = n.getTextForChild("Url");
			this.resource_major = n.getTextForChild("AnalyticsMajorResource");
			this.resource_minor = n.getTextForChild("AnalyticsMinorResource");
			this.icon_uri = n.getTextForChild("Icon");
			this.raw_resource_uri = n.getTextForChild("Config");
			
			this.app_launch_app_name = n.getTextForChild("AppLaunchAppName");
			this.app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
			this.app_launch_class_name = n.getTextForChild("AppLaunchClassName");
		}
		
		public Intent getIntent(Context c)
		{
			// The entry type picks the target; the entry supplies the extras and component names.
			return type.getIntent(c, this);
		}
	}

	/**
	 * Hooks the base menu class uses to open web pages, keyed with the same strings as the WEBSITE
	 * case.
	 */
	@Override
	protected Intent getIntentForWebActivity() {
		return new Intent(this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity() 
	{
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity() 
	{
		return "Web activity extra url";
	}

	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity() 
	{
		return "Web activity extra analytics major res";
	}

	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity() 
	{
		return "Web activity extra analytics minor res";
	}

	/**
	 * Both analytics strings come from the launching intent and are null if it did not carry them.
	 */
	@Override
	protected String getAnalyticsMajorString()
	{
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return analyticsMinorRes;
	}
}
