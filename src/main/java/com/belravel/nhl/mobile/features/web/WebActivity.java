/*
 * Shows a URL in a WebView under a title bar, both taken from the launching intent's extras, which
 * also carry the analytics strings returned by the getters. populateViews enables zoom and
 * JavaScript, shows the loading spinner and loads the URL, and the inner client hides the spinner
 * when a page finishes. Cookie syncing is set up in onCreate, then started in onResume and stopped
 * in onPause.
 */
package com.belravel.nhl.mobile.features.web;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

public class WebActivity extends YinzMenuActivity
{
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_URL = "Web activity extra url";
	
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	
	protected String title;
	protected String url;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		title = intent.getStringExtra(EXTRA_TITLE);
		this.analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		this.analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		CookieSyncManager.createInstance(this);
		
		// Extras are read before super.onCreate, so url and title are already set when the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		// getInstance relies on the createInstance call made in onCreate.
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.web_activity);
		
		webView = (WebView)findViewById(R.id.web_activity_web);
		
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		
		// Because shouldOverrideUrlLoading is not overridden, links and redirects load inside this
		// WebView.
		webView.setWebViewClient(new YinzWebViewClient());
		
        webView.overlayVerticalScrollbar();
		
		showLoadingSpinner();
		
		webView.loadUrl(url);
	}

	@Override
	protected void populateTitlebar()
	{
		// A launching intent without EXTRA_TITLE leaves title null here.
		titlebar.setCenterTitle(title);
	}
	
	@Override
	protected String getAnalyticsMajorString() {
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
	
	/**
	 * WebViewClient that hides the loading spinner once a page has finished loading.
	 */
	private class YinzWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			postHideSpinner();
			super.onPageFinished(view, url);
		}
	}
}
