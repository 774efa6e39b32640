package com.belravel.nhl.mobile.features.gametracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.data.BoxScoreData;
import com.belravel.nhl.mobile.features.gametracker.icetracker.IcetrackerActivity;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IcetrackerData;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewData;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapActivity;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapData;
import com.belravel.nhl.mobile.features.web.WebActivity;

/**
 * Abstract Activity with common elements for Gametrackers.
 */
public abstract class GametrackerActivity extends LandscapeEligibleLoadingActivity 
{
	
	//activity types
	protected enum GametrackerActivityType
	{
		/**
		 * Each subclass reports one of these through getType(). The value decides which tab is
		 * selected, whether the titlebar is hidden in landscape, and whether a load is needed.
		 */
		ICETRACKER, ARTICLE, BOX;
	}

	//tab buttons
	private Button titlebarButtonIce;
	private Button titlebarButtonArticle;
	private Button titlebarButtonBox;
	
	//data
	protected IcetrackerData dataIcetracker;
	protected BoxScoreData dataBoxScore;
	protected PreviewData dataPreview;
	protected RecapData dataRecap;
	
	//article type
	protected static enum ArticleType
	{
		PREVIEW, RECAP, UNKNOWN;
		
		public static ArticleType fromString(String s)
		{
			// "R" maps to RECAP and "P" maps to PREVIEW. Any other string gives UNKNOWN.
			return s.equals("R") ? RECAP : s.equals("P") ? PREVIEW : UNKNOWN;
		}
	};
	protected ArticleType articleType;
	
	//input
	public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";
	protected String gameId;

	private static final String EXTRA_DATA_ICETRACKER = "Gametracker activity extra icetracker data";
	private static final String EXTRA_DATA_BOXSCORE = "Gametracker activity extra box score data";
	private static final String EXTRA_DATA_PREVIEW = "Gametracker activity extra preview data";
	private static final String EXTRA_DATA_RECAP = "Gametracker activity extra recap data";
	private static final String EXTRA_TYPE_ARTICLE = "Gametracker activity extra article type";
	
	//xml parsing
	private static final String NODE_ARTICLE = "Article";
	private static final String NODE_TYPE = "Type";

	

	/**
	 * All fields are set before super.onCreate, so any hook it calls already sees gameId, the
	 * cached data and articleType.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		if(i.hasExtra(EXTRA_GAME_ID))
		{
			gameId = i.getStringExtra(EXTRA_GAME_ID);
		}
		else
		{
			// A missing game id becomes "" so the gameId comparisons below never compare against
			// null.
			gameId = "";
		}
		if(i.hasExtra(EXTRA_DATA_ICETRACKER))
		{
			IcetrackerData d = (IcetrackerData) i.getSerializableExtra(EXTRA_DATA_ICETRACKER);
			// Cached data passed from another tab is kept only if it belongs to the same game.
			// Otherwise the field stays null and loadRequired() asks for a load.
			if(d.gameId.equals(gameId))
				dataIcetracker = d;
		}
		if(i.hasExtra(EXTRA_DATA_BOXSCORE))
		{
			BoxScoreData d = (BoxScoreData) i.getSerializableExtra(EXTRA_DATA_BOXSCORE);
			if(d.gameId.equals(gameId))
				dataBoxScore = d;
		}
		if(i.hasExtra(EXTRA_DATA_PREVIEW))
		{
			PreviewData d = (PreviewData) i.getSerializableExtra(EXTRA_DATA_PREVIEW);
			if(d.gameId.equals(gameId))
				dataPreview = d;
		}
		if(i.hasExtra(EXTRA_DATA_RECAP))
		{
			RecapData d = (RecapData) i.getSerializableExtra(EXTRA_DATA_RECAP);
			if(d.gameId.equals(gameId))
				dataRecap = d;
		}
		if(i.hasExtra(EXTRA_TYPE_ARTICLE))
		{
			// The extra holds an enum name written by articleType.toString(). valueOf throws
			// IllegalArgumentException for any other string.
			articleType = ArticleType.valueOf(i.getStringExtra(EXTRA_TYPE_ARTICLE));
		}
		else
		{
			articleType = ArticleType.UNKNOWN;
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/*
	 * Cache the data from this Activity
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		//cache data for activity flips		
		if(dataIcetracker != null) outState.putSerializable(EXTRA_DATA_ICETRACKER, dataIcetracker);
		if(dataBoxScore != null) outState.putSerializable(EXTRA_DATA_BOXSCORE, dataBoxScore);
		if(dataPreview != null) outState.putSerializable(EXTRA_DATA_PREVIEW, dataPreview);
		if(dataRecap != null) outState.putSerializable(EXTRA_DATA_RECAP, dataRecap);
		// articleType is never null after onCreate, so it is always written.
		outState.putString(EXTRA_TYPE_ARTICLE, articleType.toString());
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Populate the titlebar with buttons for each type of gametracker.
	 */
	@Override
	protected void populateTitlebar()
	{
		View segmentedBar = inflate.inflate(R.layout.gametracker_activity_titlebar_segmented, null);
		titlebar.setCenterView(segmentedBar);
		
		titlebarButtonArticle = (Button) segmentedBar.findViewById(R.id.gametracker_activity_titlebar_segmented_article);
		titlebarButtonArticle.setOnClickListener(this);
		titlebarButtonBox = (Button) segmentedBar.findViewById(R.id.gametracker_activity_titlebar_segmented_box);
		titlebarButtonBox.setOnClickListener(this);		
		titlebarButtonIce = (Button) segmentedBar.findViewById(R.id.gametracker_activity_titlebar_segmented_ice);
		titlebarButtonIce.setOnClickListener(this);
				
		// Exactly one tab is selected, and it is the tab for this screen's own type.
		switch(getType())
		{
		case ARTICLE:
			titlebarButtonArticle.setSelected(true);
			titlebarButtonBox.setSelected(false);
			titlebarButtonIce.setSelected(false);
			break;
		case BOX:
			titlebarButtonArticle.setSelected(false);
			titlebarButtonBox.setSelected(true);
			titlebarButtonIce.setSelected(false);
			break;
		case ICETRACKER:
			titlebarButtonArticle.setSelected(false);
			titlebarButtonBox.setSelected(false);
			titlebarButtonIce.setSelected(true);
			break;
		}
		
		if(articleType == ArticleType.UNKNOWN)
		{
			titlebarButtonArticle.setEnabled(false);
		}
		else
		{
			titlebarButtonArticle.setEnabled(true);
		}
		
		// This sets the article label. It runs again after loading, because loadWithNode may
		// change articleType.
		setupArticleButton();
		
		super.populateTitlebar();
	}

	
	@Override
	protected boolean hideTitlebarInLandscape()
	{
		boolean hide = false;
		switch(getType())
		{
		// Only the icetracker hides the titlebar in landscape.
		case ICETRACKER: hide = true; break;
		case BOX: break;
		case ARTICLE: break;
		}
		
		return hide;
	}
	
	@Override
	protected boolean usesRefreshButton() { return true;}
	
	/**
	 * Handle click events for gametracker tab buttons.
	 * If the click was a gametracker tab, then we open that gametracker activity;
	 * super is called afterwards in every case.
	 */
	@Override
	public void onClick(View v)
	{
		Intent newActivity;
		// Clicking the tab of the current screen opens nothing, and only super.onClick runs.
		GametrackerActivityType type = getType();
		//if the click was not on the current activity gametracker button
		if(v.equals(titlebarButtonArticle) && type != GametrackerActivityType.ARTICLE)
		{
			switch(articleType)
			{
			case PREVIEW:
				//start the article
				newActivity = new Intent(this, PreviewActivity.class);
				// The cached data is written into the new intent before switching, so the next tab
				// can skip loading whatever it already has.
				writeState(newActivity);
				NavigationManager.replaceTopActivity(this, newActivity);
				break;
			case RECAP:
				newActivity = new Intent(this, RecapActivity.class);
				writeState(newActivity);
				NavigationManager.replaceTopActivity(this, newActivity);
				break;
			// An UNKNOWN article has no screen to open, and its button is disabled as well.
			case UNKNOWN: break;
			}
		}
		else if(v.equals(titlebarButtonBox) && type != GametrackerActivityType.BOX)
		{
			//start boxscore
			newActivity = new Intent(this, BoxScoreActivity.class);
			writeState(newActivity);
			NavigationManager.replaceTopActivity(this, newActivity);
		}
		else if(v.equals(titlebarButtonIce) && type != GametrackerActivityType.ICETRACKER)
		{
			//start icetracker
			newActivity = new Intent(this, IcetrackerActivity.class);
			writeState(newActivity);
			NavigationManager.replaceTopActivity(this, newActivity);
		}
		
		super.onClick(v);
	}
	
	/**
	 * Returns the game id we are tracking, and uses it for loading.
	 */
	protected String getLoadingId() { return gameId; }
	
	/**
	 * We will load if the data for this gametracker does not exist yet.
	 * Otherwise, no load is required.
	 */
	protected boolean loadRequired()
	{
		// ARTICLE screens fall through with the default, so they always load.
		boolean required = true;
		switch(getType()) 
		{
		case ICETRACKER:
			required = dataIcetracker == null;
			break;
		case BOX:
			required = dataBoxScore == null;
			break;
		}
		return required;
	}
	
	/**
	 * Write the current data to an extras bundle to be passed in the intent when
	 * switching to another gametracker.
	 * 
	 * @param i The intent that is launching the new activity
	 */
	private void writeState(Intent i)
	{
		if(dataBoxScore != null) i.putExtra(EXTRA_DATA_BOXSCORE, dataBoxScore);
		if(dataIcetracker != null) i.putExtra(EXTRA_DATA_ICETRACKER, dataIcetracker);
		if(dataPreview != null) i.putExtra(EXTRA_DATA_PREVIEW, dataPreview);
		if(dataRecap != null) i.putExtra(EXTRA_DATA_RECAP, dataRecap);
		i.putExtra(GametrackerActivity.EXTRA_GAME_ID, gameId);
		// The article type travels as its enum name and is read back with valueOf in onCreate.
		i.putExtra(EXTRA_TYPE_ARTICLE, articleType.toString());
	}

	@Override
	protected void loadWithNode(Node node)
	{
		Node articleNode = node.getChildWithName(NODE_ARTICLE);
		// The type comes from the text of Article/Type in the loaded document. Any value other
		// than "R" or "P" gives UNKNOWN.
		articleType = ArticleType.fromString(articleNode.getTextForChild(NODE_TYPE));
		// The button is updated through runOnUiThread so the view is only touched on the UI
		// thread, whichever thread delivered the node.
		runOnUiThread(new Runnable() { public void run(){ setupArticleButton(); } });
	}

	//depending on which article type we will set the button label
	private void setupArticleButton()
	{
		// The button is null until populateTitlebar has run, for example if loading finishes
		// first.
		if(titlebarButtonArticle != null)
		{
			switch(articleType)
			{
			case PREVIEW:
				titlebarButtonArticle.setText("Preview");
				titlebarButtonArticle.setEnabled(true);
				break;
			case RECAP:
				titlebarButtonArticle.setText("Recap");
				titlebarButtonArticle.setEnabled(true);
				break;
			case UNKNOWN:
				//set the text to preview and disable, so that there is a nice label when its enabled later in the XMl response.
				titlebarButtonArticle.setText("Preview");
				titlebarButtonArticle.setEnabled(false);
				break;
			}
		}
	}

	// web activity
	@Override
	protected Intent getIntentForWebActivity() {
		return new Intent(this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity() {
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity() {
		return "Web activity extra url";
	}

	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity() {
		return "Web activity extra analytics major res";
	}

	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity() {
		return "Web activity extra analytics minor res";
	}
	
	/** Override should return the type this gametracker is. */
	protected abstract GametrackerActivityType getType();
	
}
