package com.belravel.nhl.mobile.features.gametracker.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.gametracker.schedule.data.GameSection;
import com.belravel.nhl.mobile.features.gametracker.schedule.data.ScheduleData;
import com.belravel.nhl.mobile.features.gametracker.schedule.data.ScheduleGame;
import com.belravel.nhl.mobile.features.gametracker.schedule.list.ScheduleListAdapter;
import com.belravel.nhl.mobile.features.gametracker.schedule.list.ScheduleRow;
import com.belravel.nhl.mobile.features.web.WebActivity;

import java.util.ArrayList;

/**
 * Schedule list. Sections and their games are flattened into one row list, each section header
 * followed by its games. Two sections holding 2 and 1 games give 5 rows: header, game, game,
 * header, game.
 */
public class GametrackerScheduleActivity extends ListLoadingActivity<ScheduleRow>
{
	/*
	 * Data class for the list of scheduled events
	 */
	private ScheduleData data;
	
	/**
	 * Creates the ScheduleData object for the parsed XML
	 */
	@Override
	protected void loadWithNode(Node d) 
	{
		// Each load replaces the previous schedule, and populate rebuilds the rows from this
		// object.
		data = new ScheduleData(d);
	}

	/**
	 * Flattens the nast list returned by the resource into a single list
	 */
	@Override
	protected void populate() 
	{
		// Create a place to store the flat list
		ArrayList<ScheduleRow> flat = new ArrayList<ScheduleRow>();
		
		// Iterate over each section of the list in the ScheduleData object
		for(GameSection section: data)
		{
			// Add the section date to the flat table
			flat.add(new ScheduleRow(section));
			
			// Iterate over each game in the section
			for(ScheduleGame game: section)
			{
				// Add this game's ListRowData to the flat table
				flat.add(new ScheduleRow(game));
			}
		}
		
		// Set the adapter list
		listAdapter.setItems(flat);
		
		// Invalidate the list views
		list.invalidateViews();
	}

	/**
	 * Returns a ScheduleListAdapter for the list adapter
	 */
	@Override
	protected ArrayListAdapter<ScheduleRow> getAdapter() 
	{
		// The adapter starts empty. populate fills it with setItems and then invalidates the list
		// views.
		return new ScheduleListAdapter(this, new ArrayList<ScheduleRow>());
	}

	/**
	 * Gets the loading path for this list from resources
	 */
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_GAMETRACKER_SCHEDULE;
	}

	/**
	 * Sets the titlebar to read "Gametracker"
	 */
	@Override
	protected void populateTitlebar()
	{
		// The title is a literal string, not a string resource.
		titlebar.setCenterTitle("Gametracker");
	}

	/**
	 * Handles clicks on rows in the schedule
	 *   if the game has not been played, go to Preview
	 *   if the game has been played, go to Boxscore
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id)
	{
		/*
		 * Super result is the item in the schedule list
		 */
		ScheduleRow selected = listAdapter.itemAtIndex(position);
		
		/*
		 * Take actions based on the type of objet selected
		 */
		switch(selected.type)
		{
			// A game not yet played opens its preview.
			case GAME_SCHEDULED:
			{	    
				Intent intent = new Intent(this, PreviewActivity.class);
				// Both branches pass the game id under the same literal key.
				intent.putExtra("Gametracker activity extra game id", selected.game.id);
				super.startActivity(intent);
			}
			break;

			
			// A finished game opens its box score.
			case GAME_FINAL:
			{
				Intent intent = new Intent(this, BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", selected.game.id);
				super.startActivity(intent);
			}
			break;
			
			// Any other row type does nothing when clicked.
			default:
			break;
		}
	}

	/**
	 * These overrides supply the web activity class and the literal extra keys the parent uses to
	 * open web pages.
	 */
	@Override
	protected Intent getIntentForWebActivity() 
	{
		return new Intent(this, WebActivity.class);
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

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gt_sched;
	}
}
