/*
 * Turns a list of roster rows into list views, choosing the cell for each row by its type. Team
 * rows show a logo background, ranks and up to six box stats. Game rows show date, opponent,
 * result and a home or away marker. Player rows and player section headers use the shared
 * stat-group cells. The header listener and the clickable flag are fixed at construction and
 * applied on every bind.
 */
package com.belravel.nhl.mobile.features.statistics.roster.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.NamedValue;
import com.belravel.nhl.mobile.util.LogoFactory;
import com.belravel.nhl.mobile.util.config.Config;

public class RosterAdapter extends ArrayListAdapter<RosterRow>
{
	/**
	 * When false, player rows get the blank background and their columns are populated as not
	 * clickable.
	 */
	private boolean rowsAreClickable;
	/**
	 * Handed to every player header cell so the cell can report clicks on its section.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	
	public RosterAdapter(Context c, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows)
	{
		super(c);
		this.listener = listener;
		rowsAreClickable = clickable_rows;
	}
	
	/**
	 * One view type per RosterRow.Type constant, matching the ordinal returned by getItemViewType,
	 * so a recycled convertView always comes from a row of the same type.
	 */
	@Override
	public int getViewTypeCount() 
	{
		return RosterRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(RosterRow row)
	{
		return row.type.ordinal();
	}
	
	/**
	 * Only Player, Game and Schedule rows respond to taps; team and header rows are display only.
	 */
	@Override
	public boolean isEnabled(RosterRow row)
	{
		switch (row.type)
		{
			case Player:
			case Game:
			case Schedule:
				return true;
			case Team:
			case PlayerHeader:
			case GameHeader:
				return false;
			default:
				return false;
		}
	}
	
	/**
	 * The helpers may cast or reuse convertView because it is recycled only within the same view
	 * type.
	 */
	@Override
	protected View getView(View convertView, RosterRow row, int position)
	{
		switch (row.type)
		{
			case Player:
				convertView = getPlayerView(convertView, row);
				break;
			case Game:
				convertView = getGameView(convertView, row);
				break;
			case PlayerHeader:
				convertView = getPlayerHeaderView(convertView, row);
				break;
			case GameHeader:
				convertView = getGameHeaderView(convertView, row);
				break;
			case Team:
				convertView = getTeamView(convertView, row);
				break;
		}
		
		return convertView;
	}
	
	private View getTeamView(View convertView, RosterRow row)
	{
		if (convertView == null) convertView = inflate.inflate(R.layout.roster_row_team, null);
				
		convertView.setBackgroundResource(LogoFactory.logoForTriCode(row.team.tricode, LogoFactory.Size.FEATURE));
		
		format.formatTextView(convertView, R.id.roster_row_team_conf_rank, row.team.conf_rank);
		format.formatTextView(convertView, R.id.roster_row_team_div_rank, row.team.div_rank);
		format.formatTextView(convertView, R.id.roster_row_team_team, row.team.name);

		// Slots are filled in the order 0, 3, 1, 4, 2, 5, so with four box stats entries 0 to 3
		// land in slots 0, 3, 1 and 4, and slots 2 and 5 are left untouched.
		int[] names = new int[] {
				R.id.roster_row_team_stat_0_name,
				R.id.roster_row_team_stat_3_name,
				R.id.roster_row_team_stat_1_name,
				R.id.roster_row_team_stat_4_name,
				R.id.roster_row_team_stat_2_name,
				R.id.roster_row_team_stat_5_name
		};
		
		int[] values = new int[] {
				R.id.roster_row_team_stat_0_value,
				R.id.roster_row_team_stat_3_value,
				R.id.roster_row_team_stat_1_value,
				R.id.roster_row_team_stat_4_value,
				R.id.roster_row_team_stat_2_value,
				R.id.roster_row_team_stat_5_value
		};

		// Caps the loop at the six slots; with more than six box stats the extra ones are not
		// shown.
		int n = Math.min(names.length, row.team.boxstats.size());
		
		for (int i = 0; i < n; ++i)
		{
			NamedValue stat = row.team.boxstats.get(i);
			
			format.formatTextView(convertView, names[i], stat.name);
			format.formatTextView(convertView, values[i], stat.value);
		}
		
		return convertView;
	}
	
	private View getGameView(View convertView, RosterRow row)
	{
		if (convertView == null) convertView = inflate.inflate(R.layout.roster_row_game, null);
		
		format.formatTextView(convertView, R.id.roster_row_game_date, row.game.date);
		format.formatTextView(convertView, R.id.roster_row_game_opponent, row.game.opponent);
		format.formatTextView(convertView, R.id.roster_row_game_result, row.game.result);
		// Home games show "vs" before the opponent, away games show "@".
		format.formatTextView(convertView, R.id.roster_row_game_vs, row.game.home ? "vs" : "@");
		
		return convertView;
	}
	
	private View getPlayerView(View convertView, RosterRow row)
	{
		if (convertView == null) convertView = new StatGroupStatCell(context);
		
		StatGroupStatCell cell = ((StatGroupStatCell)convertView);
		// Set on every bind because a recycled cell may have come from an adapter state with a
		// different clickable setting.
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
		
		// The player's current column decides which stat values fill the cell.
		cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		
		cell.name.setText(row.player.name);
		
		//Check for small screens
		if(Config.DISPLAY_WIDTH <= 480)
		{
			// On screens 480 pixels wide or less the name is capped at 90 on MDPI and 140
			// otherwise.
			cell.name.setMaxWidth(Config.isMDPI ? 90 : 140);
		}
		
		cell.name.setPadding(5, 0, 0, 0);
		
		cell.number.setText(row.player.number);
		cell.number.setVisibility(View.VISIBLE);

		return convertView;
	}
	
	private View getPlayerHeaderView(View convertView, RosterRow row)
	{
		if (convertView == null) convertView = new StatGroupHeaderCell(context);
		
		StatGroupHeaderCell cell = ((StatGroupHeaderCell)convertView);
		// section.column is passed as the selected column, so the header marks which stat group is
		// showing.
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
		cell.header.setText(row.section.heading);
		
		// Listener and section are reassigned on every bind because a recycled header cell may
		// have shown a different section.
		cell.listener = listener;
		cell.object = row.section;
		
		return convertView;
	}
	
	private View getGameHeaderView(View convertView, RosterRow row)
	{
		// Game headers reuse the plain two-sided header layout, left and right headings from the
		// recent results.
		if (convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		
		format.formatTextView(convertView, R.id.list_item_header_simple_header, row.recentResults.left_heading);
		format.formatTextView(convertView, R.id.list_item_header_simple_header_right, row.recentResults.right_heading);
		
		return convertView;
	}
}
