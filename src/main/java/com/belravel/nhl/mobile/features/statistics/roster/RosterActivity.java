/*
 * Shows a team roster screen. loadWithNode parses the loaded response into dataRoster. populate
 * then flattens it into one list of rows and gives them to the RosterAdapter: the team, a results
 * header followed by each game, then each section header followed by its players. populate relies
 * on list and listAdapter created in populateViews. Tapping a game or player row opens the box
 * score or the player page, and tapping a section header advances the shown stat column for that
 * section and its players.
 */
package com.belravel.nhl.mobile.features.statistics.roster;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.statistics.StatisticsActivity;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterData;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterGame;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterPlayer;
import com.belravel.nhl.mobile.features.statistics.roster.data.RosterSection;
import com.belravel.nhl.mobile.features.statistics.roster.list.RosterAdapter;
import com.belravel.nhl.mobile.features.statistics.roster.list.RosterRow;

import java.util.ArrayList;

public class RosterActivity extends StatisticsActivity implements AdapterView.OnItemClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	private ListView list;
	private RosterAdapter listAdapter;
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.roster_activity);
		
		// The activity is passed both as the context and as the header-cell listener.
		listAdapter = new RosterAdapter(this, this, rowsAreClickable());
		
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override
	protected void populateTitlebar()
	{
		// When stats and standings are separate, the inherited titlebar is skipped and a fixed
		// centre title is used.
		if(SEPARATE_STATS_STANDINGS == false)
		{
			super.populateTitlebar();
		}
		else
		{
			titlebar.setCenterTitle("Statistics");
		}
	}
	
	private boolean rowsAreClickable()
	{
		return true;
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_ROSTER;
	}

	@Override
	protected void loadWithNode(Node response) 
	{
		dataRoster = new RosterData(response);
	}

	@Override
	protected void populate() 
	{
		ArrayList<RosterRow> rows = new ArrayList<RosterRow>();
		
		// Row order here is display order: the team row first, then the results list itself as the
		// header of its games.
		rows.add(new RosterRow(dataRoster.team));
		
		rows.add(new RosterRow(dataRoster.results));
		for (RosterGame result : dataRoster.results)
			rows.add(new RosterRow(result));
		
		for (RosterSection group : dataRoster.sections)
		{
			rows.add(new RosterRow(group));
			
			for (RosterPlayer player : group.players)
				rows.add(new RosterRow(player));
		}
		
		listAdapter.setItems(rows);
		// Redraws the visible rows so they rebind to the new items.
		list.invalidateViews();
	}

	@Override
	protected StatisticsActivityType getType() 
	{
		return StatisticsActivityType.ROSTER;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3)
	{
		// Games open the box score, players open the player page
		RosterRow item = listAdapter.itemAtIndex(index);
		
		// Rows of any other type, such as headers and the team row, fall through without action.
		switch(item.type)
		{
			case Game:
				Intent gametracker = new Intent(this, BoxScoreActivity.class);
				gametracker.putExtra("Gametracker activity extra game id", item.game.id);
				super.startActivity(gametracker);
				break;
				
			case Player:
				Intent player = new Intent(this, PlayerActivity.class);
				player.putExtra("Player activity extra player id", item.player.id);
				super.startActivity(player);
				break;
		}
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell sghc, Object obj)
	{
		RosterSection section = (RosterSection)obj;
		
		// The header and each of its players advance together so the header labels stay aligned
		// with the values beneath; invalidateViews then rebinds every visible row with the new
		// column.
		section.incrementColumn();
		
		for (RosterPlayer player : section.players)
			player.incrementColumn();
		
		list.invalidateViews();
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_roster;
	}
}
