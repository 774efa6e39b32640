/*
 * Shows a list of live events. The loaded node is parsed into MediaData. populate then flattens
 * each group into a header row followed by one LIVE row per item, and the list adapter shows the
 * rows for the selected tab. Tab buttons are built once from the data's buttons and tagged with
 * their SelectedType, so selection highlighting can match them. Tapping a playable row hands its
 * item to MediaActivity.playMediaItem, and thumbnails arrive later through the image-cache
 * callback.
 */
package com.belravel.nhl.mobile.features.live.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.live.LiveVideoActivity;
import com.belravel.nhl.mobile.features.media.MediaActivity;
import com.belravel.nhl.mobile.features.media.MediaIconFactory;
import com.belravel.nhl.mobile.features.media.data.ButtonData;
import com.belravel.nhl.mobile.features.media.data.ButtonItem;
import com.belravel.nhl.mobile.features.media.data.MediaData;
import com.belravel.nhl.mobile.features.media.data.MediaGroup;
import com.belravel.nhl.mobile.features.media.data.MediaItem;
import com.belravel.nhl.mobile.features.media.list.MediaListAdapter;
import com.belravel.nhl.mobile.features.media.list.MediaRow;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveEventsActivity extends LiveVideoActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

	private MediaData data;
	private LinearLayout tab_frame;
	private ArrayList<View> media_tabs;	

	/**
	 * Row lists keyed by tab; populate fills only the ALL entry.
	 */
	private Map<SelectedType, ArrayList<MediaRow>> rows;
    /**
     * Kept across reloads, so a refresh reapplies the last selected tab.
     */
    private SelectedType selectedType = SelectedType.ALL;

	private ListView list;
	private MediaListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	protected void populateViews() {
		setContentView(R.layout.media_activity);

		tab_frame = (LinearLayout) findViewById(R.id.media_activity_tab_frame);
		media_tabs = new ArrayList<View>();

		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		// Thumbnail results come back through onImageRetreived, with mainHandler passed along for
		// the callbacks.
		listAdapter.setCacheListener(this, mainHandler);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_MEDIA_LIVE;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new MediaData(node);
	}

	@Override
	protected void populate() {
		// Tabs are built only on the first populate, while the frame is still empty; later
		// refreshes keep the existing buttons even if the data's buttons differ.
		if (tab_frame.getChildCount() == 0) {
			inflateTabs(data.buttons);
		}

		ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();
		for (MediaGroup group : data) {
			MediaRow row = new MediaRow(group);
			rowsAll.add(row);
			for (MediaItem item : group) {
				MediaRow i_row = new MediaRow(item, MediaRow.Type.LIVE);
				rowsAll.add(i_row);
			}
		}

		// With no groups, or only empty groups, the list shows a single NO_LIVE placeholder row
		// instead of being blank.
		if (rowsAll.isEmpty()) {
			rowsAll.add(new MediaRow(MediaRow.Type.NO_LIVE));
		}

		rows.put(SelectedType.ALL, rowsAll);

		// Reapplies the current tab so the adapter picks up the newly built rows.
		selectType(selectedType);
	}

	private void inflateTabs(ButtonData buttons) {
		media_tabs.clear();
		tab_frame.removeAllViews();
		// The layout depends on position: the first button gets the left segment, the last the
		// right, and the rest the centre. A button whose type maps to ALL always uses the plain
		// left button layout. For types L, V, N that gives view_button_page_seg5_l,
		// view_icon_button_page_seg5_c and view_icon_button_page_seg5_r. A single button takes the
		// first-button branch.
		for (int i = 0; i < buttons.size(); ++i) {
			ButtonItem item = buttons.get(i);
			boolean all = false;
			if (SelectedType.fromString(item.type) == SelectedType.ALL)
				all = true;
			
			View v;
			if (i == 0) {
				v = inflate.inflate(all ? R.layout.view_button_page_seg5_l : R.layout.view_icon_button_page_seg5_l, null);
			} else if (i == (buttons.size() - 1)) {
				v = inflate.inflate(all ? R.layout.view_button_page_seg5_l : R.layout.view_icon_button_page_seg5_r, null);
			} else {
				v = inflate.inflate(all ? R.layout.view_button_page_seg5_l : R.layout.view_icon_button_page_seg5_c, null);
			}

			// Weight 1 on every tab lets the buttons share the frame's width.
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			// setButtonSelection compares this tag against selectedType.
			v.setTag(SelectedType.fromString(item.type));
			v.setOnClickListener(this);
			format.formatTextView(v, R.id.icon_button_page_seg5_text, item.text);
			format.formatImageView(v, R.id.button_page_seg_icon, MediaIconFactory.iconForType(MediaItem.Type.fromString(item.type), MediaIconFactory.IconType.BUTTON));
			tab_frame.addView(v);
			media_tabs.add(v);
		}
	}

	private void selectType(SelectedType type) {
		// Before data has loaded this does nothing, and selectedType stays unchanged.
		if (data != null) {
			selectedType = type;
			setButtonSelection();
			listAdapter.setItems(rows.get(selectedType));
			list.invalidateViews();
		}
	}

	private void setButtonSelection() {
		for (View v : media_tabs) {
			// Reference comparison is enough because each enum constant is a single instance.
			v.setSelected((selectedType == v.getTag()));
		}
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void populateTitlebar() {
		// Outside the venue the title is the fixed text Live Video; otherwise the superclass fills
		// the titlebar.
		if (Config.VENUE_MODE != BaseConfig.VenueMode.OUTSIDE) {
			super.populateTitlebar();
		} else {
			titlebar.setCenterTitle("Live Video");
		}
	}

	@Override
	protected LiveVideoActivityType getType() {
		return LiveVideoActivity.LiveVideoActivityType.EVENTS;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View item, final int index, long id) {
		MediaRow row = listAdapter.itemAtIndex(index);
		// Group headers and the NO_LIVE placeholder are ignored; only MEDIA and LIVE rows start
		// playback.
		if (row.type == MediaRow.Type.MEDIA || row.type == MediaRow.Type.LIVE) {
			MediaActivity.playMediaItem(this, row.item, getResourceId(row.item.type));
		}
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	/**
	 * Only VIDEO items get an analytics resource id; every other type passes null.
	 */
	private String getResourceId(MediaItem.Type type) {
		switch (type) {
		case VIDEO:
			return getResources().getString(R.string.analytics_res_major_video_vod);
		}
		return null;
	}

	private enum SelectedType {
		ALL, NEWS, PHOTOS, VIDEO, AUDIO, BLOGS;
		public static SelectedType fromString(String s) {
			// Maps one-letter codes: L to ALL, N to NEWS, V to VIDEO, G to PHOTOS and B to BLOGS.
			// Any other string falls through to AUDIO.
			return s.equals("L") ? ALL : s.equals("N") ? NEWS : s.equals("V") ? VIDEO : s.equals("G") ? PHOTOS : s.equals("B") ? BLOGS : AUDIO;
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object token) {
		// The token is cast back to the MediaItem that requested the image. The row view is found
		// by the item's id tag, so a row that is no longer shown returns null and the image is
		// dropped.
		MediaItem item = (MediaItem) token;
		View row = list.findViewWithTag(item.id);
		if (row != null && image != null) {
			format.formatImageView(row, R.id.media_activity_list_item_thumb, image, true);
		}
	}

	@Override
	protected Intent getIntentForWebActivity() {
		return new Intent(this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity() {
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity() {
		return "Web activity extra url";
	}

	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity() {
		return "Web activity extra analytics major res";
	}

	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity() {
		return "Web activity extra analytics minor res";
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_media;
	}
}
