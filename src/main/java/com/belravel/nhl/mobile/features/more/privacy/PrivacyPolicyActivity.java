/*
 * Puts the title and policy URL extras onto its own intent before WebActivity's onCreate runs, so
 * WebActivity reads them just as if a caller had passed them.
 */
package com.belravel.nhl.mobile.features.more.privacy;

import android.os.Bundle;

import com.facebook.android.R;
import com.belravel.nhl.mobile.features.web.WebActivity;

/**
 * The privacy policy page, shown as a WebActivity of the policy URL.
 */
public class PrivacyPolicyActivity extends WebActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getIntent().putExtra(EXTRA_TITLE, "Privacy Policy");
		getIntent().putExtra(EXTRA_URL, getString(R.string.url_privacy_policy));
		super.onCreate(savedInstanceState);
	}
}
