/*
 * Loads the radio feed through LoadingActivity: getLoadingPath names the feed, loadWithNode turns
 * the loaded Node into RadioData, and populate builds one row per stream. Each row's button gets a
 * RadioButtonListener that is also registered with RadioService. The activity tracks those
 * listeners so it can unregister them when the rows are rebuilt or the activity is destroyed.
 */
package com.belravel.nhl.mobile.features.radio;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Lists the radio streams, each with a button that plays or stops it through RadioService.
 */
public class RadioActivity extends LoadingActivity
{
	private LinearLayout streamFrame;
	private RadioData radioData;
	/**
	 * Every listener this activity has registered with RadioService; removeListeners empties it.
	 */
	private ArrayList<RadioButtonListener> listeners = new ArrayList<RadioButtonListener>();

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.radio_activity);
		streamFrame = (LinearLayout) findViewById(R.id.radio_activity_streams);
	}

	@Override
	protected void populateTitlebar()
	{
		// Keeps whatever the loading superclass puts in the title bar, then sets the title.
		super.populateTitlebar();
		titlebar.setCenterTitle("Radio");
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_RADIO;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		radioData = new RadioData(node);
	}

	@Override
	protected void populate()
	{
		// A refresh rebuilds the rows, so the old rows' listeners are dropped first.
		removeListeners();
		streamFrame.removeAllViews();
		for (Stream s : radioData)
		{
			// attachToRoot is false, so the row takes the frame's layout params but is added
			// explicitly below.
			View row = inflate.inflate(R.layout.radio_activity_row, streamFrame, false);
			format.formatTextView(row, R.id.radio_activity_row_name, s.name);
			View button = row.findViewById(R.id.radio_activity_row_button);
			RadioButtonListener l = new RadioButtonListener(button, s);
			button.setOnClickListener(l);
			// Undone in removeListeners; without that, the service would keep the listener, and
			// with it the button view, after this screen is gone.
			RadioService.addListener(l);
			listeners.add(l);
			streamFrame.addView(row);
		}
	}

	@Override
	protected void onDestroy()
	{
		removeListeners();
		// Unregisters before the superclass tears the activity down.
		super.onDestroy();
	}

	private void removeListeners()
	{
		for (RadioButtonListener l : listeners)
		{
			RadioService.removeListener(l);
		}
		// Cleared so a later populate or onDestroy does not remove the same listeners again.
		listeners.clear();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_radio;
	}
}
