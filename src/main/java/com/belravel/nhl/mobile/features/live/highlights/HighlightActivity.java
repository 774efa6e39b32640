/*
 * Lists replay highlights for the current game. The node loaded for gameId is parsed into
 * HighlightData, and populate flattens each section into a header row followed by its highlight
 * rows. When the device is not in the venue, an overlay with an explanatory message covers the
 * list. Tapping a highlight row opens camera selection for that replay through the static
 * openHighlight.
 */
package com.belravel.nhl.mobile.features.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.live.LiveVideoActivity;
import com.belravel.nhl.mobile.features.live.cameras.CameraSelectionActivity;
import com.belravel.nhl.mobile.features.live.highlights.data.Highlight;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightData;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightSection;
import com.belravel.nhl.mobile.features.live.highlights.list.HighlightAdapter;
import com.belravel.nhl.mobile.features.live.highlights.list.HighlightRow;

import java.util.ArrayList;

public class HighlightActivity extends LiveVideoActivity implements AdapterView.OnItemClickListener {
	private ListView list;
	private HighlightAdapter listAdapter;
	private HighlightData data;

	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		listAdapter = new HighlightAdapter(this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected LiveVideoActivityType getType() {
		return LiveVideoActivity.LiveVideoActivityType.GAME;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_HIGHLIGHTS;
	}
	
	@Override
	protected String getLoadingId() {
		// Loading is keyed by the game id held by the superclass, so each game has its own
		// highlight feed.
		return gameId;
	}
	
	@Override
	protected int getCannedLoadingId() {
		// Bundled raw resource that supplies canned highlight data.
		return R.raw.live_replays_2010021128;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new HighlightData(node);
	}

	@Override
	protected void populate() {
		ArrayList<HighlightRow> rows = new ArrayList<HighlightRow>();
		// The placeholder appears only when there are no sections; a section without highlights
		// still adds its header row. Two sections with 3 and 1 highlights give 2 headers plus 4
		// highlights, 6 rows.
		if (data.size() == 0) {
			rows.add(new HighlightRow(HighlightRow.Type.NO_HIGHLIGHTS));
		}
		for (HighlightSection section : data) {
			rows.add(new HighlightRow(section));
			for (Highlight highlight : section) {
				rows.add(new HighlightRow(highlight));
			}
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
		// The list is filled either way; outside the venue it is only hidden behind the overlay
		// message.
		if (BaseConfig.inVenue()) {
			overlayView.setVisibility(View.GONE);
		} else {
			overlayView.setVisibility(View.VISIBLE);
			overlayLabel.setText(R.string.text_highlights_not_in_venue);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View item, int index, long id) {
		HighlightRow row = listAdapter.itemAtIndex(index);
		// Only HIGHLIGHT rows respond; headers and the placeholder do nothing.
		switch (row.type) {
		case HIGHLIGHT:
			openHighlight(this, row.highlight);
			break;
		}
	}

	/**
	 * Static, so any screen with a Context can open a replay by passing the highlight's id and
	 * title under these exact key strings.
	 */
	public static void openHighlight(Context context, Highlight highlight) {
		Intent intent = new Intent(context, CameraSelectionActivity.class);
		intent.putExtra("Camera seelction extra replay id", highlight.id);
		intent.putExtra("Camera seelction extra replay title", highlight.title);
		context.startActivity(intent);
	}
}
