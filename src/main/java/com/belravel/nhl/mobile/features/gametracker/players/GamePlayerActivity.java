/*
 * Shows one game's player statistics as a list that switches between the away and home team.
 * Loading starts from the game id taken from the launching intent, loadWithNode parses the
 * response into GamePlayerData, and populate turns each team's sections into a flat row list and
 * hands one of the two lists to the adapter. The team buttons and the section headers only change
 * which list is shown or which stat column is displayed, then redraw the list.
 */
package com.belravel.nhl.mobile.features.gametracker.players;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerData;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerPlayer;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerSection;
import com.belravel.nhl.mobile.features.gametracker.players.data.GamePlayerTeam;
import com.belravel.nhl.mobile.features.gametracker.players.list.GamePlayerAdapter;
import com.belravel.nhl.mobile.features.gametracker.players.list.GamePlayerRow;

import java.util.ArrayList;

public class GamePlayerActivity extends LoadingActivity implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener{

	/**
	 * Intent extra key; callers put the game id under this string and onCreate reads it back.
	 */
	public static final String EXTRA_GAME_ID = "game player activity extra game id";
	private String gameId;
	private GamePlayerData data;
	/**
	 * Stays null until the first populate, then holds the user's last choice, so a refresh or
	 * autoupdate keeps the same team on screen instead of going back to the default.
	 */
	private GamePlayerData.Team selectedTeam;
	private GamePlayerAdapter listAdapter;
	private ListView list;
	private View buttonAway, buttonHome;
	private TextView buttonAwayText, buttonHomeText;
	/**
	 * Both lists are rebuilt on every populate and swapped into the adapter by selectTeam.
	 */
	private ArrayList<GamePlayerRow> rowsAway, rowsHome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The game id is read before super.onCreate, so getLoadingId and getAnalyticsMinorString
		// already see it if the base class calls them during its own onCreate; a missing extra
		// leaves it as an empty string.
		Intent intent = super.getIntent();

		if (intent.hasExtra(EXTRA_GAME_ID))
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		else
			gameId = "";
		
		selectedTeam = null;		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() {
		this.setContentView(R.layout.game_player_activity);
		
		list = (ListView)findViewById(R.id.game_player_activity_list);
		listAdapter = new GamePlayerAdapter(this, this, rowsAreClickable());
		list.setAdapter(listAdapter);
		
		buttonAway = findViewById(R.id.game_player_activity_button_away);
		buttonAwayText = (TextView)buttonAway.findViewById(R.id.button_page_seg2_l_text);
		buttonAway.setOnClickListener(this);
		// Both buttons stay hidden until populate has team names to put on them.
		buttonAway.setVisibility(View.GONE);
		
		buttonHome = findViewById(R.id.game_player_activity_button_home);
		buttonHomeText = (TextView)buttonHome.findViewById(R.id.button_page_seg2_r_text);
		buttonHome.setOnClickListener(this);
		buttonHome.setVisibility(View.GONE);
		
	}
	
	private boolean rowsAreClickable() {
		// Passed to the adapter when it is created; it is always false here.
		return false;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMETRACKER_PLAYERS;
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new GamePlayerData(node);
	}

	@Override
	protected void populate() {
		buttonAwayText.setText(data.awayTeam.name);
		buttonHomeText.setText(data.homeTeam.name);
		buttonAway.setVisibility(View.VISIBLE);
		buttonHome.setVisibility(View.VISIBLE);
		
		// Both row lists must exist before selectTeam runs, because it gives one of them straight
		// to the adapter.
		rowsHome = rowsForTeam(data.homeTeam);
		rowsAway = rowsForTeam(data.awayTeam);
		
		if (selectedTeam == null) {
			selectTeam(data.defaultTeam);
		} else {
			selectTeam(selectedTeam);
		}
	}

	/**
	 * Flattens a team into header and player rows, adding a section header only when that section
	 * has at least one player. For example, sections with 2, 0 and 3 players give 1+2 and 1+3, so
	 * 7 rows, and the empty section leaves no header.
	 */
	private ArrayList<GamePlayerRow> rowsForTeam(GamePlayerTeam team) {
		ArrayList<GamePlayerRow> rows = new ArrayList<GamePlayerRow>();
		
		for(GamePlayerSection section : team) {
			ArrayList<GamePlayerPlayer> temp = new ArrayList<GamePlayerPlayer>();
			for (GamePlayerPlayer player : section.players) {
				temp.add(player);
			}
			if (!temp.isEmpty()) {
				rows.add(new GamePlayerRow(section));
				for (GamePlayerPlayer player : temp) {
					rows.add(new GamePlayerRow(player));
				}
			}
		}
		
		return rows;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonAway))
			selectTeam(GamePlayerData.Team.Away);
		else if (v.equals(buttonHome))
			selectTeam(GamePlayerData.Team.Home);
		// Lets the base class handle any other clicked view as well.
		super.onClick(v);
	}
	
	private void selectTeam(GamePlayerData.Team team) {
		selectedTeam = team;
		
		// Marks the chosen button as selected and clears the other, so the two buttons act as a
		// two-way toggle.
		switch(selectedTeam) {
		case Home:
			buttonAway.setSelected(false);
			buttonHome.setSelected(true);
			listAdapter.setItems(rowsHome);
			break;
		case Away:
			buttonAway.setSelected(true);
			buttonHome.setSelected(false);
			listAdapter.setItems(rowsAway);
			break;
		}
		
		// Redraws the rows already on screen so they use the new items.
		list.invalidateViews();
	}
	
	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("Player Statistics");
		super.populateTitlebar();
	}

	@Override
	public boolean shouldAutoupdate() {
		return true;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell,
			Object item) {
		// The header item is always a GamePlayerSection here, because rowsForTeam builds header
		// rows only from sections.
		GamePlayerSection section = (GamePlayerSection) item;
		// The section and each of its players step forward together, so the header labels and the
		// player values keep showing the same stat column.
		section.incrementColumn();
		for (GamePlayerPlayer p : section.players) {
			p.incrementColumn();
		}
		list.invalidateViews();
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_player;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return gameId;
	}
	
}
