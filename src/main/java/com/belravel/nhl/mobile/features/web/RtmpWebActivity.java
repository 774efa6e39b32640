/*
 * Plays a stream in a WebView by loading a bundled Strobe Media Playback SWF with the stream URL,
 * screen size and autoPlay in its query string. onCreate reads the URL, title and analytics
 * extras, creates the cookie sync manager and builds the views itself, while onResume and onPause
 * start and stop cookie syncing. A spinner frame is shown while the player page loads and hidden
 * from onPageFinished, and the WebViewClient blocks navigation away from the player.
 */
package com.belravel.nhl.mobile.features.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;

public class RtmpWebActivity extends YinzActivity
{
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_URL = "Web activity extra url";
	/**
	 * These keys are the same strings as WebActivity's, so an intent built with either class's
	 * constants reads the same here.
	 */
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	
	protected String title;
	protected String url;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
	// Url for strobe media player asset with query string
    // The actual url to stream will be appended after src=.
    // ?src=rtmp://path/to/stream&height=<heightValue>&width=<widthValue>&autoPlay=true
    public static final String BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";
	
	protected WebView webView;
	private ProgressSpinner spinner;
	private View spinnerFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		url = i.getStringExtra(EXTRA_URL);
		title = i.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		if (analyticsMajorRes != null) {
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
		}
		
		// CookieSyncManager.getInstance in onResume and onPause needs this createInstance call to
		// have happened first.
		CookieSyncManager.createInstance(this);
		
		super.onCreate(savedInstanceState);
		
		populateViews();
		
	}
	
	@Override
	protected void onResume()
	{
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
	
	protected void populateViews()
	{
		setContentView(R.layout.rtmp_web_activity);
		
		spinner = (ProgressSpinner)super.findViewById(R.id.rtmp_activity_spinner);
		spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
		
		webView = (WebView)findViewById(R.id.rtmp_activity_web);
		
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true); 
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		// Plugins are turned on so the page can run the SWF player.
		settings.setPluginState(WebSettings.PluginState.ON);
		
		webView.setWebViewClient(new YinzWebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		
		String height = "";
		String width = "";
		try {
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			height = String.valueOf(display.getHeight());
			width = String.valueOf(display.getWidth());
		}
		catch (Exception e) {
			// fall back to empty dimensions
			width = "";
			height = width;
		}
		
		showSpinner();
		webView.loadUrl(BASE_URL + url + "&height=" + height + "&width=" + width + "&autoPlay=true");
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's history and leaves the activity only when no
		// history is left.
		if(webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onDestroy()
	{
		DLog.v("Calling onDestroy() in RtmpWebActivity");
		// The WebView is freed and destroyed before the base onDestroy runs and must not be used
		// after this.
		webView.freeMemory();
		webView.destroy();
		super.onDestroy();
	}
	
	
	protected void showSpinner()
	{
		// Both spinner views must have been found in the layout; before populateViews, or if the
		// layout lacks them, this does nothing.
		if (spinnerFrame != null && this.spinner != null)
		{
			spinnerFrame.setVisibility(View.VISIBLE);
			spinner.startAnimation();
		}
	}
	
	protected void hideSpinner()
	{
		if (spinnerFrame != null && this.spinner != null)
		{
			spinnerFrame.setVisibility(View.GONE);
			spinner.stopAnimation();
		}
	}
	
	protected void postShowSpinner()
	{
		// runOnUiThread runs the task at once when already on the UI thread and otherwise posts
		// it, so these helpers can be called from any thread.
		this.runOnUiThread(new Runnable() {
			public void run() 
			{
				showSpinner();
			}
		});
		
	}
	
	protected void postHideSpinner()
	{
		this.runOnUiThread(new Runnable() {
			public void run() 
			{
				hideSpinner();
			}
		});
		
	}
	
   /**
	 * WebViewClient that explicitly prohibits navigation away from this view.
	 */
	private class YinzWebViewClient extends WebViewClient {
		/**
		 * Only the page given to loadUrl is shown, since every link or redirect inside it is
		 * reported as handled and then dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Don't allow any user-controlled url navigation within strobe media player
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			postHideSpinner();
			super.onPageFinished(view, url);
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			DLog.v("Rtmp WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
		}
	}
	
	@Override
	protected String getAnalyticsMajorString() {
		// Returns null when the launching intent carried no analytics extra.
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
}
