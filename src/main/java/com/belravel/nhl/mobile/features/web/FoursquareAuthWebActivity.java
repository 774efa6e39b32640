/*
 * Shows an authorization page in a WebView and returns the code from the callback redirect. Each
 * page start is checked against the foursquare_callback_url string resource. On a match, the code
 * query parameter is put on the launching intent, which is set as the activity result before the
 * activity finishes.
 */
package com.belravel.nhl.mobile.features.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;

import java.util.Map;

public class FoursquareAuthWebActivity extends WebActivity
{
	protected Map<String,String> headers;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// The launching intent is kept so the result can be returned on it; url itself is read by
		// WebActivity.onCreate during super.onCreate.
		intent = getIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.web_activity);
		
		webView = (WebView)findViewById(R.id.web_activity_web);
		
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new SocialAuthWebViewClient());
		
		showSpinner();
		
		webView.loadUrl(url);
	}
	
	private class SocialAuthWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning false lets the WebView follow every redirect itself, so onPageStarted sees
			// the callback URL.
			return false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			postShowSpinner();
			
			DLog.v("WebView callback onPageStarted for url: " + url);
			String callback_url = getResources().getString(R.string.foursquare_callback_url);
			String seq = "code";
			
			// On the callback URL, the code parameter is returned as the code. For example,
			// ...?code=abc123&x=y gives abc123; a callback without one (access denied) is canceled.
			if (url.startsWith(callback_url))
			{
				DLog.v("Detected our callback");
				String code = Uri.parse(url).getQueryParameter(seq);
				intent.putExtra("Foursquare authorization code", code);
				
				// The extra is put even when code is null, so only the result code tells the
				// caller whether authorization succeeded.
				setResult(code != null ? RESULT_OK : RESULT_CANCELED, intent);
				finish();
			}
			
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			postHideSpinner();
			super.onPageFinished(view, url);
		}
	}
}
