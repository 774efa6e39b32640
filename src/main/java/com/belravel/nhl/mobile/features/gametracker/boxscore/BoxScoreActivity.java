/*
 * Box score tab of the gametracker. populateViews sets up an empty list, loadWithNode parses the
 * feed into BoxScoreData, and populate flattens that data into typed rows for BoxScoreAdapter. The
 * score row calls back here when its players or replays button is tapped. Each callback opens the
 * game's player stats or its highlights, carrying the game id.
 */
package com.belravel.nhl.mobile.features.gametracker.boxscore;

import android.content.Intent;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.GametrackerActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.data.BoxScoreData;
import com.belravel.nhl.mobile.features.gametracker.boxscore.list.BoxScoreAdapter;
import com.belravel.nhl.mobile.features.gametracker.boxscore.list.BoxScoreRow;
import com.belravel.nhl.mobile.features.gametracker.players.GamePlayerActivity;
import com.belravel.nhl.mobile.features.live.LiveVideoActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;

import java.util.ArrayList;

/**
 * Gametracker box tab: the score box with its players and replays buttons, the team stats, then
 * each group of plays under its heading.
 */
public class BoxScoreActivity extends GametrackerActivity implements BoxScoreRow.BoxScoreButtonListener
{
	private ListView list;
	private BoxScoreAdapter listAdapter;
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		
		// The adapter starts empty, and populate replaces its items once data has loaded.
		listAdapter = new BoxScoreAdapter(this, new ArrayList<BoxScoreRow>());
		list = (ListView)findViewById(R.id.list);
		list.setAdapter(listAdapter);
	}
	
	@Override
	protected GametrackerActivityType getType()
	{
		return GametrackerActivityType.BOX;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMETRACKER_BOXSCORE;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// The data is built before super.loadWithNode, which reads the article type.
		dataBoxScore = new BoxScoreData(node, gameId);
		super.loadWithNode(node);
	}
	
	@Override
	protected void populate()
	{
		// Rows come in this order: the score box, a stats header with both team names, one row per
		// stat, then for each play section a padding row, its heading and its plays. Example: 5
		// stats and 2 sections of 3 plays give 2 + 5 + 2 × (2 + 3) = 17 rows.
		ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();
		
		rows.add(new BoxScoreRow(dataBoxScore.box, this));
		rows.add(new BoxScoreRow(dataBoxScore.box.awayTeam, dataBoxScore.box.homeTeam));
		for (BoxScoreData.Stat stat : dataBoxScore.stats)
			rows.add(new BoxScoreRow(stat));
		
		for (BoxScoreData.PlaySection section : dataBoxScore.plays)
		{
			rows.add(new BoxScoreRow());
			rows.add(new BoxScoreRow(section.heading));
			for (BoxScoreData.Play play : section)
				rows.add(new BoxScoreRow(play));
		}
		
		listAdapter.setItems(rows);
		// Redraws the visible rows from the new items.
		list.invalidateViews();
	}
	
	public void onPlayersButtonClicked()
	{
		Intent intent = new Intent(this, GamePlayerActivity.class);
		intent.putExtra(GamePlayerActivity.EXTRA_GAME_ID, gameId);
		super.startActivity(intent);
	}
	
	public void onReplaysButtonClicked()
	{
		Intent intent = new Intent(this, HighlightActivity.class);
		// HighlightActivity receives the game id under LiveVideoActivity's key.
		intent.putExtra(LiveVideoActivity.EXTRA_GAME_ID, gameId);
		super.startActivity(intent);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gt_box;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		// The game id is the analytics minor, so box-tab events are told apart per game.
		return gameId;
	}
}
