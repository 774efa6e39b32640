/*
 * Shows the camera angles for a live game or for one replay as a grid of thumbnail buttons, and
 * opens the chosen angle in VideoPlayerActivity. onCreate picks Replay mode when a replay id extra
 * is present and Live mode otherwise. That mode decides the loading id, the title and the
 * analytics values. After loading, populate lays out two angles per row, records which button
 * belongs to which angle and which view shows each thumbnail, then requests every thumbnail;
 * onImageRetreived fills the views as images arrive. An overlay covers the grid when the device is
 * not in the venue.
 */
package com.belravel.nhl.mobile.features.live.cameras;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.live.cameras.data.CameraAngle;
import com.belravel.nhl.mobile.features.live.cameras.data.CameraData;
import com.belravel.nhl.mobile.video.VideoPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class CameraSelectionActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	
	// The extras
	public static final String EXTRA_GAME_ID = "camera selection activity extra game id";
	public static final String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public static final String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	
	// The data
	private CameraData data;
	
	// activity state
	private enum Mode
	{
		Live,
		Replay
	}
	private String gameId;
	private String replayId;
	private String replayTitle;
	/**
	 * Set in onCreate to Live or Replay and not changed afterwards.
	 */
	private Mode mode;
	
	
	// layout elements
	private ViewGroup buttonFrame;

	/**
	 * Maps each clickable button view back to its angle for onClick.
	 */
	private Map<View, CameraAngle> buttonMap;
	/**
	 * Null until the first populate; onImageRetreived checks for that.
	 */
	private Map<CameraAngle, ImageView> thumbMap;
	
	// Lifecycle -----------------------------------------------------------------------------------	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent launchIntent = super.getIntent();
		if (launchIntent.hasExtra(EXTRA_GAME_ID))
		{
			gameId = launchIntent.getStringExtra(EXTRA_GAME_ID);
		}
		else
		{
			gameId = "";
		}
		
		if (launchIntent.hasExtra(EXTRA_REPLAY_ID))
		{
			mode = Mode.Replay;
			replayId = launchIntent.getStringExtra(EXTRA_REPLAY_ID);
			// The title extra is optional; without it replayTitle is null.
			replayTitle = launchIntent.getStringExtra(EXTRA_REPLAY_TITLE);
		}
		else
		{
			mode = Mode.Live;
			replayId = "";
			replayTitle = "";
		}
		
		// Created here so onClick can call containsKey before the first populate has run.
		buttonMap = new HashMap<View, CameraAngle>();
		super.onCreate(savedInstanceState);
		
	}
	
	// UI	---------------------------------------------------------------------------------------------
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.camera_selection_activity);
		
		// get the button frame
		buttonFrame = (ViewGroup) findViewById(R.id.camera_selection_activity_frame);
		// Overlay clicks match no camera button, so onClick only passes them to super.onClick.
		overlayView.setOnClickListener(this);
	}
	
	@Override
	protected int getLoadingPath()
	{
	    return R.string.LOADING_PATH_CAMERAS;
	}
	
	@Override
	protected String getLoadingId()
	{
		// Live loads by game id, Replay by replay id.
		switch (mode)
		{
		case Live:
			return gameId;
			
		case Replay:
			return replayId;
			
		default:
			return "";
		}
	}
	
	@Override
	protected void loadWithNode(Node loadingNode)
	{
		data = new CameraData(loadingNode);
	}
	
	@Override
	protected void populate()
	{
		// Old rows are removed and both maps are rebuilt, so views from an earlier populate are no
		// longer matched in onClick or updated with thumbnails.
		buttonFrame.removeAllViews();
		buttonMap = new HashMap<View, CameraAngle>();
		thumbMap = new HashMap<CameraAngle, ImageView>();
		
		// Two angles per row: with 5 angles, rows start at i = 0, 2 and 4, and the last row has
		// only a left button.
		for (int i = 0; i < data.size(); i+=2)
		{
			// inflate the view & add it to the frame
			View row = inflate.inflate(R.layout.camera_selection_row, null);
			buttonFrame.addView(row);
			
			// fill in the left button
			CameraAngle left = data.get(i);
			
			format.formatTextView(row, R.id.camera_selection_row_label_left, left.title);
			// left.thumb holds whatever bitmap an earlier image callback stored on this angle, if
			// any.
			format.formatImageView(row, R.id.camera_selection_row_thumb_left, left.thumb);
			thumbMap.put(left, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_left));
			
			View left_button = row.findViewById(R.id.camera_selection_row_button_left);
			left_button.setOnClickListener(this);
			
			buttonMap.put(left_button, left);
			
			// fill in the right button
			if ((i+1) < data.size())
			{
				CameraAngle right = data.get(i+1);
				
				format.formatTextView(row, R.id.camera_selection_row_label_right, right.title);
				format.formatImageView(row, R.id.camera_selection_row_thumb_right, right.thumb);
				
				thumbMap.put(right, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_right));
				
				View right_button = row.findViewById(R.id.camera_selection_row_button_right);
				right_button.setOnClickListener(this);
				buttonMap.put(right_button, right);
			}
			// no right button - hide it
			else
			{
				// INVISIBLE keeps the empty slot's space in the row, unlike GONE.
				format.setViewVisibility(row, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}
			
			
		}

		
		
		// Requested only after all rows exist, so each callback finds its thumb view in thumbMap;
		// the angle is passed as the tag and cast back in onImageRetreived.
		for (CameraAngle angle : data)
		{
			ImageCache.retreiveImage(mainHandler, angle.thumbUrl, this, angle);
		}
		
		
		// Outside the venue the overlay stays visible over the grid with an explanatory label.
		if(BaseConfig.inVenue())
		{
			overlayView.setVisibility(View.GONE);
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
			overlayLabel.setText(R.string.text_cameras_not_in_venue);
		}
	}
	
	// Interface -----------------------------------------------------------------------------------	
	@Override
	public void onClick(View v)
	{
		if (buttonMap.containsKey(v))
		{
			CameraAngle angle = buttonMap.get(v);
			
			Intent launchIntent = new Intent(this, VideoPlayerActivity.class);
			launchIntent.putExtra("Video player activity extra url", angle.url);
			
			// Only the major analytics resource depends on the mode; the minor value is always the
			// angle id.
			switch (mode)
			{
			case Live:
				launchIntent.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
				launchIntent.putExtra("Video player activity extra analytics minor res", angle.id);
				break;
				
			case Replay:
				launchIntent.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
				launchIntent.putExtra("Video player activity extra analytics minor res", angle.id);
				break;
				
			default:
				launchIntent.putExtra("Video player activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_replay_play));
				launchIntent.putExtra("Video player activity extra analytics minor res", angle.id);
				break;
			}
			
			super.startActivity(launchIntent);
		}
		
		super.onClick(v);
	}

	@Override
	protected void populateTitlebar()
	{
		// Live mode shows a fixed title, Replay mode the title passed in the intent.
		switch (mode)
		{
		case Live:
			titlebar.setCenterTitle("Live Angles");
			break;
			
		case Replay:
			titlebar.setCenterTitle(replayTitle);
			break;
		}
	}
	
	// Configuration -------------------------------------------------------------------------------
	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.live_cameras;
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		CameraAngle angle = (CameraAngle) tag;
		// Stored on the angle so a later populate over the same data shows it straight away.
		angle.thumb = image;
		
		if (thumbMap != null)
		{
			ImageView thumb = thumbMap.get(angle);
			format.formatImageView(thumb, angle.thumb);
		}
		
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		switch (mode)
		{
		case Live:
			return R.string.analytics_res_major_cameras_live;
			
		case Replay:
			return R.string.analytics_res_major_cameras_replay;
			
		default:
			return R.string.analytics_res_major_cameras_replay;
		}
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		// The minor analytics string is the replay id in Replay mode and empty in Live mode.
		switch (mode)
		{
		case Live:
			return "";
			
		case Replay:
			return replayId;
			
		default:
			return "";
		}
	}
	
}
