/*
 * Fills the LoadingActivity hooks. The loading path names the captions feed, loadWithNode turns
 * the parsed node into one string, and populate puts that string into the TextView that
 * populateViews set up.
 */
package com.belravel.nhl.mobile.features.closedcaption;

import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;

/**
 * Shows the in-venue captions, one line per Caption element of the feed, kept current by
 * autoupdate.
 */
public class ClosedCaptionActivity extends LoadingActivity
{
	private TextView captionText;
	private String captions;

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.closed_caption_activity);
		captionText = (TextView) findViewById(R.id.closed_caption_activity_text);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Closed Captions");
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CAPTIONS;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		StringBuilder s = new StringBuilder();
		for (Node n : node.getChildrenWithName("Caption"))
		{
			// Each caption ends with a newline, so "A" and "B" give "A\nB\n"; a node with no
			// Caption children gives "".
			s.append(n.text).append('\n');
		}
		captions = s.toString();
	}

	@Override
	protected void populate()
	{
		captionText.setText(captions);
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_captions;
	}
}
