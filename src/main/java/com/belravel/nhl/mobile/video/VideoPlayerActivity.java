/*
 * Plays one video. onCreate takes the url and two analytics strings from the starting intent.
 * populateViews inflates the layout, attaches the platform's media controller and starts streaming
 * the url into the VideoView, and onDestroy stops playback. The analytics getters return the
 * intent's strings unchanged.
 */
package com.belravel.nhl.mobile.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Plays the video at the url extra, with the platform's media controls.
 */
public class VideoPlayerActivity extends YinzMenuActivity
{
	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
	
	protected String url;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
	private VideoView video;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate so the fields already hold them should the
		// superclass's creation call populateViews or the analytics getters.
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.video_player_activity);
		
		video = (VideoView) findViewById(R.id.video_player_activity_video);
		// The controller supplies play, pause and seek controls tied to this view.
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(url));
		video.start();
	}
	
	@Override
	protected void onDestroy()
	{
		// Stops the stream before the superclass tears down, so playback does not continue once
		// the screen is gone.
		video.stopPlayback();
		super.onDestroy();
	}
	
	/**
	 * getStringExtra gives null for an extra the caller did not set, so both getters can return
	 * null.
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
