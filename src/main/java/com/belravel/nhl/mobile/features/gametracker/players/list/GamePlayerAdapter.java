/*
 * Adapter for one team's player list. Section rows are drawn as StatGroupHeaderCell and Player
 * rows as StatGroupStatCell. View types come from the row enum, so a recycled view always matches
 * its row kind. The clickable flag controls both whether player rows are enabled and which
 * background they get.
 */
package com.belravel.nhl.mobile.features.gametracker.players.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;

/**
 * Section headers and player rows of one team. A header passes taps on its column button to the
 * listener with its section.
 */
public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow>
{
	private boolean rowsAreClickable;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	
	public GamePlayerAdapter(Context c, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows)
	{
		super(c);
		this.listener = listener;
		rowsAreClickable = clickable_rows;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// There is one view type per GamePlayerRow.Type, so the list hands back only cells of the
		// row's own kind. The casts in getPlayerView and getSectionView rely on this.
		return GamePlayerRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(GamePlayerRow row)
	{
		// Ordinals index the view types: Section is 0 and Player is 1.
		return row.type.ordinal();
	}
	
	@Override
	public boolean isEnabled(GamePlayerRow row)
	{
		// Headers are never enabled. Player rows are enabled only when the adapter was built with
		// clickable rows.
		return row.type == GamePlayerRow.Type.Player && rowsAreClickable;
	}
	
	@Override
	protected View getView(View convertView, GamePlayerRow row, int position)
	{
		switch (row.type)
		{
			case Section:
				convertView = getSectionView(convertView, row);
				break;
			case Player:
				convertView = getPlayerView(convertView, row);
				break;
		}
		return convertView;
	}
	
	private View getPlayerView(View convertView, GamePlayerRow row)
	{
		if (convertView == null) convertView = new StatGroupStatCell(context);
		
		StatGroupStatCell cell = ((StatGroupStatCell)convertView);
		// The background is set on every call, so a recycled cell picks up this adapter's
		// clickable style.
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
		cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable);
		cell.name.setText(row.player.name);
		cell.number.setText(row.player.number);
		cell.number.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	private View getSectionView(View convertView, GamePlayerRow row)
	{
		if (convertView == null) convertView = new StatGroupHeaderCell(context);
		
		StatGroupHeaderCell cell = ((StatGroupHeaderCell)convertView);
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable);
		cell.header.setText(row.section.heading);
		
		// Rebound on every call, because a recycled header cell may still point at another section.
		cell.listener = listener;
		// Storing the section in the cell lets a single listener serve every header and still know
		// which section was tapped.
		cell.object = row.section;
		
		return convertView;
	}
}
