/*
 * Renders a player's statistics list, where each PlayerRow's type picks the row layout: a player
 * profile card, a games header, a game line, a seasons header or a season line. getView dispatches
 * on that type. getItemViewType returns the type's ordinal, so a recycled convertView already
 * matches the layout the branch expects. Header cells get the shared header listener and their
 * section object. The two clickable flags set at construction decide both whether game and season
 * rows are enabled and which background they draw.
 */
package com.belravel.nhl.mobile.features.statistics.player.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

public class PlayerAdapter extends ArrayListAdapter<PlayerRow>
{
	/**
	 * Fixed at construction; it governs isEnabled for GAME rows, their background, and the
	 * clickable argument passed to game and games-header cells.
	 */
	private boolean gamesAreClickable;
	private boolean seasonsAreClickable;
	/**
	 * Handed to each header cell bound here, together with the section it shows, so a header tap
	 * can be traced back to that section.
	 */
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	
	public PlayerAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean gamesAreClickable, boolean seasonsAreClickable)
	{
		super(context);
		
		this.listener = listener;
		this.seasonsAreClickable = seasonsAreClickable;
		this.gamesAreClickable = gamesAreClickable;
	}
	
	@Override
	protected View getView(View convertView, PlayerRow item, int position) 
	{		
		// Each helper creates a view only when convertView is null and otherwise rebinds the
		// recycled one in place.
		switch(item.type)
		{
			case PLAYER:
				convertView = getPlayerView(convertView, item);
				break;
				
			case HEADER_GAME:
				convertView = getGamesHeaderView(convertView, item);
				break;
				
			case GAME:
				convertView = getGameView(convertView, item);
				break;
				
			case HEADER_SEASON:
				convertView = getStatsHeaderView(convertView, item);
				break;
				
			case SEASON:
				convertView = getSeasonView(convertView, item);
				break;
				
		}
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// One view type per PlayerRow.Type constant, and getItemViewType returns the ordinal, so
		// every type number falls in 0..count-1 and a recycled view is reused only for rows of the
		// same type.
		return PlayerRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(PlayerRow item)
	{
		return item.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(PlayerRow item)
	{
		// Player and header rows fall to the default and stay disabled, so list item clicks ignore
		// them; the photos button inside the player row handles its own taps.
		boolean enabled = false;
		
		switch(item.type)
		{
			case GAME:
				enabled = gamesAreClickable;
				break;
				
			case SEASON:
				enabled = seasonsAreClickable;
				break;
				
			default:
				break;
		}
		
		return enabled;
	}
	
	private View getPlayerView(View convertView, PlayerRow item)
	{
		if (convertView == null)
			convertView = inflate.inflate(R.layout.player_row_player, null);
		
		format.formatTextView(convertView, R.id.player_row_player_name, item.player.name);
		format.formatTextView(convertView, R.id.player_row_player_number, item.player.number);
		format.formatTextView(convertView, R.id.player_row_player_position, item.player.position);
		format.formatTextView(convertView, R.id.player_row_player_team, item.player.team);
		format.formatTextView(convertView, R.id.player_row_player_birth, item.player.birth);
		format.formatTextView(convertView, R.id.player_row_player_draft, item.player.draft);
		format.formatTextView(convertView, R.id.player_row_player_height, item.player.height);
		format.formatTextView(convertView, R.id.player_row_player_weight, item.player.weight);
		
		format.formatTextView(convertView, R.id.player_row_player_shot, item.player.shoot_catch.value);
		format.formatTextView(convertView, R.id.player_row_player_shot_label, item.player.shoot_catch.name);
		
		format.formatTextView(convertView, R.id.player_row_player_age, item.player.age);
		
		Button photosButton = (Button)convertView.findViewById(R.id.player_row_player_button_photos);
		// The row itself becomes the click listener and is handed the button; without photos the
		// button is set to GONE so it takes no space in the card.
		if (item.has_photos)
		{
			photosButton.setVisibility(View.VISIBLE);
			photosButton.setOnClickListener(item);
			item.addPlayerPhotosButton(photosButton);
		}
		else
			photosButton.setVisibility(View.GONE);
		
		// A bundled placeholder drawable stands in when the player has no image.
		if (item.player.image != null)
			format.formatImageView(convertView, R.id.player_row_player_thumb, item.player.image);
		else
			format.formatImageView(convertView, R.id.player_row_player_thumb, R.drawable.stats_player_missing);
		
		return convertView;
	}
	
	private View getGameView(View convertView, PlayerRow item)
	{
		if (convertView == null)
			convertView = new StatGroupStatCell(context);

		StatGroupStatCell cell = (StatGroupStatCell) convertView;

		// Clickable rows get the state drawable, which gives pressed feedback; otherwise the row
		// gets a blank background.
		cell.row_view.setBackgroundResource((gamesAreClickable) ? 
				R.drawable.list_1line_state : 
				R.drawable.list_1line_blank);//1line
		
		cell.populateColumns(item.game.currentColumn().columns, item.game.size(), gamesAreClickable);
		
		cell.team.setText(item.game.opponent);
		cell.team.setPadding(0, 0, 0, 0);
		cell.team.setVisibility(View.VISIBLE);
		// Fresh layout params place the opponent to the right of the year view, which here holds
		// the vs./@ marker, and centre it vertically; season rows lay out the same cell class
		// differently.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.stats_group_stat_cell_year);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		cell.team.setLayoutParams(params);
		
		cell.number.setVisibility(View.GONE);
		
		cell.year.setVisibility(View.VISIBLE);
		cell.year.setText(item.game.is_home ? "vs." : "@");	
		cell.year.setWidth(20);
		
		// Keeps only the text before the first comma, or the whole date when there is none; for
		// example "A, B" becomes "A".
		int index = item.game.date.indexOf(",");
		cell.date.setText(item.game.date.substring(0, index == -1 ? item.game.date.length() : index));
		cell.date.setVisibility(View.VISIBLE);
		
		return cell;
	}
	
	private View getGamesHeaderView(View convertView, PlayerRow item)
	{
		if (convertView == null)
			convertView = new StatGroupHeaderCell(context);
		
		StatGroupHeaderCell cell = (StatGroupHeaderCell)convertView;
		
		// Only the games header forces the column button visible; the stats header leaves it as
		// the cell sets it.
		cell.columnButton.setVisibility(View.VISIBLE);
		
		cell.populateColumns(item.games_section.currentColumn().columns, item.games_section.column, item.games_section.size(), gamesAreClickable);
		
		cell.header.setText(item.games_section.heading);
		
		// The section stored here is what the listener receives on a header tap, so it must be the
		// section whose columns were just drawn.
		cell.listener = listener;
		cell.object = item.games_section;
		
		return convertView;
	}
	
	private View getSeasonView(View convertView, PlayerRow item) 
	{
		if (convertView == null)
			convertView = new StatGroupStatCell(context);
		
		StatGroupStatCell cell = (StatGroupStatCell)convertView;
		
		cell.row_view.setBackgroundResource((seasonsAreClickable) ? 
												R.drawable.list_1line_state : 
												R.drawable.list_1line_blank);//1line

		cell.populateColumns(item.season.currentColumn().columns, item.season.size(), seasonsAreClickable);
		
		cell.team.setText(item.season.team);
		cell.team.setPadding(10, 0, 0, 0);
		cell.team.setVisibility(View.VISIBLE);
		
		cell.year.setVisibility(View.VISIBLE);
		cell.year.setText(item.season.year);	
		// The year gets a fixed width of 75, left-aligned, so team names start at the same place
		// on every season row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(75, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		cell.year.setLayoutParams(params);
		cell.year.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		cell.year.setPadding(10, 0, 0, 0);
		
		cell.number.setVisibility(View.GONE);
		
		return cell;
	}
	
	private View getStatsHeaderView(View convertView, PlayerRow item)
	{
		if (convertView == null)
			convertView = new StatGroupHeaderCell(context);
		
		StatGroupHeaderCell cell = (StatGroupHeaderCell)convertView;
		
		// Uses seasonsAreClickable, matching the season rows listed under this header.
		cell.populateColumns(item.stats_section.currentColumn().columns, item.stats_section.column, item.stats_section.size(), seasonsAreClickable);
		
		cell.header.setText(item.stats_section.heading);
		
		cell.listener = listener;
		cell.object = item.stats_section;
		
		return convertView;
	}
}
