/*
 * Base screen for the roster and standings statistics pages. In onCreate it picks up a
 * StandingsData and a RosterData from the launching intent, then from saved state, and
 * onSaveInstanceState writes them back. Its title bar holds a two-button segmented control.
 * Tapping the button for the other page replaces this activity with that page's activity, so the
 * user switches pages instead of stacking them. Subclasses report which page they are through
 * getType, and that answer drives both the button highlight and which clicks are ignored.
 */
package com.belravel.nhl.mobile.features.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nhl.mobile.features.statistics.roster.RosterActivity;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterData;
import com.belravel.nhl.mobile.features.statistics.standings.StandingsActivity;
import com.belravel.nhl.mobile.features.statistics.standings.data.StandingsData;
import com.belravel.nhl.mobile.features.web.WebActivity;

public abstract class StatisticsActivity extends LoadingActivity implements View.OnClickListener 
{
	/**
	 * The intent extra containing the {@link StandingsData} object.
	 */
	private final static String EXTRA_DATA_STANDINGS = "stats activity extra data standings";
	/**
	 * The intent extra containing the {@link RosterData} object.
	 */
	private final static String EXTRA_DATA_ROSTER = "stats activity extra data roster";
	
	public static boolean SEPARATE_STATS_STANDINGS = false;
	
	/**
	 * Either field stays null when neither the intent nor the saved state carried it, and
	 * onSaveInstanceState only writes the ones that are non-null.
	 */
	protected StandingsData dataStandings;
	protected RosterData dataRoster;
	
	private View buttonRoster;
	private View buttonStandings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Intent extras are read first, so a fresh launch gets its data from whoever started the
		// activity.
		Intent intent = super.getIntent();
		if(intent.hasExtra(EXTRA_DATA_STANDINGS))
		{
			dataStandings =(StandingsData)intent.getSerializableExtra(EXTRA_DATA_STANDINGS);
		}
		if(intent.hasExtra(EXTRA_DATA_ROSTER))
		{
			dataRoster =(RosterData)intent.getSerializableExtra(EXTRA_DATA_ROSTER);
		}
		// Data saved before a restart is read back the same way
		if(savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_STANDINGS))
			dataStandings = (StandingsData)savedInstanceState.getSerializable(EXTRA_DATA_STANDINGS);
		// Saved state is read after the intent, so after a restart the saved values overwrite
		// whatever the original intent carried.
		if(savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_ROSTER))
			dataRoster = (RosterData)savedInstanceState.getSerializable(EXTRA_DATA_ROSTER);
		// The fields are assigned before super.onCreate, so any hook the base class calls during
		// creation already sees the data.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		if(dataStandings != null)
		{
			outState.putSerializable(EXTRA_DATA_STANDINGS,dataStandings);
		}
		if(dataRoster != null)
		{
			outState.putSerializable(EXTRA_DATA_ROSTER, dataRoster);
		}
	}
	
	@Override
	protected void populateTitlebar()
	{
		// The segmented layout is inflated with no parent and then handed to the title bar as its
		// centre view.
		View v=inflate.inflate(R.layout.statistics_activity_titlebar_segmented, null);
		titlebar.setCenterView(v);
		buttonRoster=v.findViewById(R.id.statistics_activity_titlebar_segmented_roster);
		buttonRoster.setOnClickListener(this);
		buttonStandings=v.findViewById(R.id.statistics_activity_titlebar_segmented_standings);
		buttonStandings.setOnClickListener(this);
		
		// The highlight comes from getType, so exactly one of the two buttons shows as selected.
		setButtonSelection();
	}
	
	private void setButtonSelection()
	{
		StatisticsActivityType type =getType();
		buttonRoster.setSelected(type == StatisticsActivityType.ROSTER);
		buttonStandings.setSelected(type == StatisticsActivityType.STANDINGS);
	}
	
	@Override
	public void onClick(View v)
	{
		StatisticsActivityType type =getType();
		
		// Tapping the segment for the page already shown starts nothing. Tapping the other segment
		// builds an intent for that page's activity and passes it to
		// NavigationManager.replaceTopActivity.
		if(v.equals(buttonStandings) && type != StatisticsActivityType.STANDINGS)
		{
			Intent i = new Intent(this, StandingsActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		else if(v.equals(buttonRoster) && type != StatisticsActivityType.ROSTER)
		{
			Intent i = new Intent(this, RosterActivity.class);
			NavigationManager.replaceTopActivity(this, i);
		}
		// The base class's onClick runs for every click, including clicks on the segmented
		// buttons.
		super.onClick(v);
	}
	
	/**
	 * These five overrides tell the base class which activity to open for web content and which
	 * extra key names to use; every one returns a fixed value.
	 */
	@Override
	protected Intent getIntentForWebActivity()
	{
		return new Intent(this,WebActivity.class);
	}
	
	@Override
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}
	
	@Override
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}
	
	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}
	
	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}
	
	/**
	 * The answer sets which segment is highlighted and which segment tap does nothing.
	 */
	protected abstract StatisticsActivityType getType();
	
	protected enum StatisticsActivityType
	{
		ROSTER,
		STANDINGS;
	}
}
