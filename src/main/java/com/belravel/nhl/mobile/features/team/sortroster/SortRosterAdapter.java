/*
 * Turns the flat list of SortRosterRow items into list views, choosing a builder by row type:
 * group headings, a sortable stat header, player stat rows and coach rows. The activity pushes its
 * sort state in through setCurrentColumn and setAscending, and shares its headshot map through
 * setHeadshots. These values are read on each bind, so a change shows on the next redraw. Header
 * cells get the activity as their listener, which is how a column tap travels back to trigger a
 * re-sort.
 */
package com.belravel.nhl.mobile.features.team.sortroster;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;

import java.util.HashMap;

public class SortRosterAdapter extends ArrayListAdapter<SortRosterRow> {
	
	private static final int BLANK = 0;
	private static final int SHADED_HEADER = 0x80000000;
	private static final int SHADED_STAT = 0xc0ffffff;

	private SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener;
	private int currentColumn = 0;
	private HashMap<String, Bitmap> headshots;
	
	private boolean rowsAreClickable;
	
	private boolean ascending;
	
	public SortRosterAdapter(Context context, SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		
		this.listener = listener;
		this.rowsAreClickable = clickable_rows;
		
		// The selected colours go through static setters, so they apply to every header and stat
		// cell class-wide, not only to this adapter's cells.
		SortableStatGroupHeaderCell.setSelectedColor(SHADED_HEADER);
		SortableStatGroupStatCell.setSelectedColor(SHADED_STAT);
	}
	
	public void setCurrentColumn(int column) {
		this.currentColumn = column;
	}
	
	public void setHeadshots(HashMap<String, Bitmap> images) {
		this.headshots = images;
	}
	
	public void setAscending(boolean is_ascending) {
		this.ascending = is_ascending;
	}
	
	@Override
	public int getViewTypeCount() {
		// Pairs with getItemViewType, which returns the ordinal, so each of the four row kinds
		// gets its own view type.
		return SortRosterRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(SortRosterRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(SortRosterRow row) {
		// Group and sort header rows report disabled, so only player and coach rows count as
		// selectable items.
		boolean enabled = false;
		
		switch(row.type) {
			case Player:
			case Coach:
				enabled = true;
			break;
		default:
			break;
		}
		
		return enabled;
	}
	
	@Override
	protected View getView(View convertView, SortRosterRow row, int position) {
		switch (row.type) {
		case Group:
			convertView = this.getGroupView(convertView, row);
			break;
		case SortHeader:
			convertView = this.getSortHeaderView(convertView, row);
			break;
		case Player:
			convertView = this.getPlayerView(convertView, row);
			break;
		case Coach:
			convertView = this.getCoachView(convertView, row);
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	private View getGroupView(View convertView, SortRosterRow row) {
		if (convertView == null) {
			convertView = this.inflate.inflate(R.layout.list_item_header_simple_sort_header, null);
		}
		
		((TextView)convertView.findViewById(R.id.list_item_header_simple_header)).setText(row.group_header);
		((TextView)convertView.findViewById(R.id.list_item_header_simple_header)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		
		convertView.setBackgroundResource(R.drawable.list_1line_blank);
		return convertView;
	}
	
	private View getPlayerView(View convertView, SortRosterRow row) {
		
		if (convertView == null) {
			convertView = new SortableStatGroupStatCell(this.context);
		}
		
		// The cast assumes that any recycled view passed in here was built for a Player row.
		SortableStatGroupStatCell cell = (SortableStatGroupStatCell)convertView;
				
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_1line_state : R.drawable.list_1line_blank);
		// Passes the player's stat columns, their count, whether rows are clickable and the active
		// sort column, so the cell knows which column the list is sorted by.
		cell.populateColumns(row.player.currentColumn().columns, row.player.size(), rowsAreClickable, true, this.currentColumn);
		cell.name.setText("  " + row.player.name);
		
		cell.number.setText(row.player.number);
		cell.number.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	private View getCoachView(View convertView, SortRosterRow row) {
		
		if (convertView == null) {
			convertView = this.inflate.inflate(R.layout.sort_roster_coach_list_item, null);
		}
		
		this.format.formatTextView(convertView, R.id.coach_list_item_name, row.coach.name);
		this.format.formatTextView(convertView, R.id.coach_list_item_title, row.coach.title);
		
		// The coach id tag lets the activity find this row with findViewWithTag when a headshot
		// arrives later.
		convertView.setTag(row.coach.id);
		
		Bitmap b = null;
		if (headshots != null) {
			b = headshots.get(row.coach.id);
		}
		
		// A missing map or a missing entry, including a null image stored after a failed fetch,
		// falls back to the placeholder drawable.
		if (b != null) {
			this.format.formatImageView(convertView, R.id.coach_list_item_thumb, b);
		}
		else {
			this.format.formatImageView(convertView, R.id.coach_list_item_thumb, R.drawable.stats_player_missing);
		}
		
		return convertView;
	}
	
	private View getSortHeaderView(View convertView, SortRosterRow row) {
		if (convertView == null) {
			convertView = new SortableStatGroupHeaderCell(this.context);
		}
		
		SortableStatGroupHeaderCell cell = (SortableStatGroupHeaderCell)convertView;
		
		// The header gets the section's columns, its own column value, the active sort column and
		// the direction, so it can show how the list is currently sorted.
		cell.populateColumns(row.section.currentColumn().columns, row.section.column, row.section.size(), rowsAreClickable, true, currentColumn, ascending);
		cell.header.setText("NAME");
		cell.pre_header.setText("#");
		cell.pre_header.setVisibility(View.VISIBLE);
		
		// These are set on every bind because a recycled header may have been bound to another
		// section, and object carries the section back through the listener.
		cell.listener = listener;
		cell.object = row.section;
		
		return convertView;
	}
}
