/*
 * Base screen for the live video tabs, which share a two-button segmented title bar. Each subclass
 * reports its tab through getType, which decides which button is shown selected and which clicks
 * navigate. Pressing the other tab's button replaces this activity with HighlightActivity,
 * carrying the game id, or with LiveEventsActivity. The game id comes from the launch intent and
 * also serves as the loading id.
 */
package com.belravel.nhl.mobile.features.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nhl.mobile.features.live.events.LiveEventsActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;

public abstract class LiveVideoActivity extends LoadingActivity
{
	public static final String EXTRA_GAME_ID = "Live video activity extra game id";
	
	
	
	// Layout elements
	private Button titlebarButtonLeft, titlebarButtonRight;
	
	// Data
	protected String gameId;
	
	protected enum LiveVideoActivityType
	{
		GAME, EVENTS
	}
	
	// LifeCycle	-------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// gameId is set before super.onCreate, so getLoadingId can already return it if the base
		// class asks during creation; a missing extra leaves it empty.
		Intent launchIntent = getIntent();
		if (launchIntent.hasExtra(EXTRA_GAME_ID))
		{
			gameId = launchIntent.getStringExtra(EXTRA_GAME_ID);
		}
		else
		{
			gameId = "";
		}
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Nothing extra is saved; after recreation onCreate reads gameId again from the launch
		// intent.
		super.onSaveInstanceState(savedInstanceState);
	}
	
	// UI setup	-------------------------------------------------------------------------------------
	@Override
	protected void populateTitlebar()
	{
		View segmentedView = inflate.inflate(R.layout.live_video_activity_titlebar_segmented, null);
		titlebar.setCenterView(segmentedView);
		
		titlebarButtonLeft = (Button) segmentedView.findViewById(R.id.live_video_activity_titlebar_segmented_cameras);
		titlebarButtonLeft.setOnClickListener(this);
		
		titlebarButtonRight = (Button) segmentedView.findViewById(R.id.live_video_activity_titlebar_segmented_replays);
		titlebarButtonRight.setOnClickListener(this);
		
		// The left button is selected for GAME and the right one for EVENTS.
		switch(getType())
		{
			case GAME:
				titlebarButtonLeft.setSelected(true);
				titlebarButtonRight.setSelected(false);
				break;
				
			case EVENTS:
				titlebarButtonLeft.setSelected(false);
				titlebarButtonRight.setSelected(true);
				break;
		}
		super.populateTitlebar();
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	// Interface	-------------------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		LiveVideoActivityType type = getType();
		
		// Pressing the button of the tab already shown navigates nowhere; only super.onClick runs.
		if (v.equals(titlebarButtonLeft) && type != LiveVideoActivityType.GAME)
		{
			Intent data = new Intent(this, HighlightActivity.class);
			data.putExtra(EXTRA_GAME_ID, gameId);
			NavigationManager.replaceTopActivity(this, data);
		}
		else if (v.equals(titlebarButtonRight) && type != LiveVideoActivityType.EVENTS)
		{
			// Unlike the left button, this passes no game id.
			Intent data = new Intent(this, LiveEventsActivity.class);
			NavigationManager.replaceTopActivity(this, data);
		}
		
		super.onClick(v);
	}
	
	@Override
	protected String getLoadingId() {
		return gameId;
	}
	
	@Override
	protected boolean loadRequired()
	{
		return true;
	}
	
	/**
	 * Drives both the button selection in populateTitlebar and the navigation in onClick.
	 */
	protected abstract LiveVideoActivityType getType();

}
