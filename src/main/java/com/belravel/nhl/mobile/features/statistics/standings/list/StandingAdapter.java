/*
 * Renders a standings list with three row kinds (section headers, dividers and team standings),
 * chosen by each StandingRow's type, and shows one group of stats at a time out of numColumns
 * groups. columnNumber is state shared by every row: header and standing rows both read the
 * StatsGroup at that index, so all rows show the same group. Tapping a header's button calls the
 * listener and then advances columnNumber cyclically. A group with 4 stats fills the wide text
 * views, one with 5 fills the narrow ones, and the unused set is cleared.
 */
package com.belravel.nhl.mobile.features.statistics.standings.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.StatsGroup;

import java.util.ArrayList;

public class StandingAdapter extends ArrayListAdapter<StandingRow> implements View.OnClickListener
{  
	/**
	 * Called on each header-button tap; the adapter itself only advances the column.
	 */
	private StandingsHeaderButtonListener listener;
	/**
	 * Index of the stats group currently shown, kept in the range 0 to numColumns-1; it indexes
	 * both the header's stat_labels and each row's standing.
	 */
	private int columnNumber = 0;
	/**
	 * Must be positive, since onClick takes the column modulo this value.
	 */
	private int numColumns;
	
	public StandingAdapter(Context context, ArrayList<StandingRow> items, int numColumns, StandingsHeaderButtonListener listener)
	{
		super(context, items);
		this.numColumns = numColumns;
		this.listener = listener;
	}
	
	/**
	 * There is no range check here. For a value past the size of a header's stat_labels,
	 * stat_labels.get throws IndexOutOfBoundsException the next time that header is drawn.
	 */
	public void setColumnNumber(int number)
	{
		this.columnNumber = number;
	}
	
	@Override
	protected View getView(View convertView, StandingRow row, int position) 
	{
		View v = null;
		
		// Each row type has its own builder, and a recycled convertView passed in here was built
		// for the same type (see getItemViewType).
		switch (row.type) 
		{
		case HEADER:
			v = getHeaderView(convertView, row);
			break;
		case DIVIDER:
			v = getDividerView(convertView, row);
			break;
		case STANDING:
			v = getStandingView(convertView, row);
			break;
		}

		return v;
	}
	
	@Override
	public int getViewTypeCount() 
	{
		// Three view types, one per enum constant, so the list keeps separate recycling pools for
		// headers, dividers and standings.
		return StandingRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(StandingRow row) 
	{
		// The ordinal falls in 0 to getViewTypeCount()-1, as the list requires. As a result, a
		// divider only ever receives a recycled divider view.
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(StandingRow row) 
	{
		// Every row, headers included, is non-selectable; the header's button still takes clicks
		// through its own listener.
		return false;
	}
	

	
	private View getHeaderView(View convertView, StandingRow row)
	{
		// Inflated without a parent. On later calls the recycled header view is refilled in place.
		if (convertView == null)
		{
		    convertView = inflate.inflate(R.layout.standings_row_header, null);
		}
		
		format.formatTextView(convertView, R.id.standings_row_header_heading, row.heading);
		
		// Header labels for the current column; their count decides which set of text views is
		// used.
		StatsGroup group = row.stat_labels.get(columnNumber);
		
		// Counts other than 4 or 5 match no case and leave both sets of stat views as they were.
		switch (group.count)
		{
			// Four labels go into the wide views and all five narrow ones are cleared, so a
			// recycled view shows no leftover labels from a 5-stat group.
			case 4:
				format.formatTextView(convertView, R.id.standings_row_header_stat0, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat1, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat2, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat3, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat4, null, true);
				
				format.formatTextView(convertView, R.id.standings_row_header_stat0_wide, group.stat0, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat1_wide, group.stat1, true);				
				format.formatTextView(convertView, R.id.standings_row_header_stat2_wide, group.stat2, true);				
				format.formatTextView(convertView, R.id.standings_row_header_stat3_wide, group.stat3, true);
			break;
			
			// Five labels use the narrow views, and the four wide ones are cleared.
			case 5:
				format.formatTextView(convertView, R.id.standings_row_header_stat0, group.stat0, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat1, group.stat1, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat2, group.stat2, true);				
				format.formatTextView(convertView, R.id.standings_row_header_stat3, group.stat3, true);				
				format.formatTextView(convertView, R.id.standings_row_header_stat4, group.stat4, true);
				
				format.formatTextView(convertView, R.id.standings_row_header_stat0_wide, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat1_wide, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat2_wide, null, true);
				format.formatTextView(convertView, R.id.standings_row_header_stat3_wide, null, true);				
			break;
		}
		
		View v = convertView.findViewById(R.id.standings_row_header_button);
		// The listener is set again on every bind because header views are recycled.
		v.setOnClickListener(this);
		
		// With numColumns 3, columns 0 and 1 get list_expand_r_state and column 2 gets
		// list_expand_l_state, the column from which the next tap wraps back to 0.
		if (this.columnNumber == (this.numColumns-1))
		{
			v.setBackgroundResource(R.drawable.list_expand_l_state);
		}
			
		else
		{
			v.setBackgroundResource(R.drawable.list_expand_r_state);
		}
			
		return convertView;
	}
	
	private View getDividerView(View convertView, StandingRow row)
	{
		// A fresh ImageView is built in code rather than inflated. A recycled one is cast, which
		// holds because only dividers reuse divider views.
		ImageView iv = (ImageView) (convertView == null ? new ImageView(context) : convertView);
		iv.setBackgroundResource(R.drawable.list_divider);
		return iv;
	}
	
	private View getStandingView(View convertView, StandingRow row)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.standings_row_standing, null);
		}
		
		format.formatTextView(convertView, R.id.standings_row_standing_rank, row.rank+"");
		
		// The team name goes into one of two team views depending on is_client_team, and the other
		// view is cleared so a recycled row never shows both.
		if (row.standing.is_client_team)
		{
			format.formatTextView(convertView, R.id.standings_row_standing_team_default, row.heading, true);
			format.formatTextView(convertView, R.id.standings_row_standing_team, null, true);
		}
		
		else
		{
			format.formatTextView(convertView, R.id.standings_row_standing_team_default, null, true);
			format.formatTextView(convertView, R.id.standings_row_standing_team, row.heading, true);
		}

		// Uses the same column index as the header, so each team's stats line up under the labels
		// of the group shown.
		StatsGroup group = row.standing.get(columnNumber);
		
		switch (group.count)
		{
			// With 4 stats, the wide views are filled and the narrow ones cleared, mirroring the
			// header.
			case 4:
				format.formatTextView(convertView, R.id.standings_row_standing_stat0_wide, group.stat0, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat1_wide, group.stat1, true);				
				format.formatTextView(convertView, R.id.standings_row_standing_stat2_wide, group.stat2, true);				
				format.formatTextView(convertView, R.id.standings_row_standing_stat3_wide, group.stat3, true);
				
				format.formatTextView(convertView, R.id.standings_row_standing_stat0, null, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat1, null, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat2, null, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat3, null, true);				
				format.formatTextView(convertView, R.id.standings_row_standing_stat4, null, true);
			break;
			
			case 5:
				format.formatTextView(convertView, R.id.standings_row_standing_stat0, group.stat0, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat1, group.stat1, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat2, group.stat2, true);				
				format.formatTextView(convertView, R.id.standings_row_standing_stat3, group.stat3, true);				
				format.formatTextView(convertView, R.id.standings_row_standing_stat4, group.stat4, true);
				
				format.formatTextView(convertView, R.id.standings_row_standing_stat0_wide, null, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat1_wide, null, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat2_wide, null, true);
				format.formatTextView(convertView, R.id.standings_row_standing_stat3_wide, null, true);
			break;
		}	
		
		format.formatTextView(convertView, R.id.standings_row_standing_stat0, row.standing.get(this.columnNumber).stat0);
		format.formatTextView(convertView, R.id.standings_row_standing_stat1, row.standing.get(this.columnNumber).stat1);
		format.formatTextView(convertView, R.id.standings_row_standing_stat2, row.standing.get(this.columnNumber).stat2);
		format.formatTextView(convertView, R.id.standings_row_standing_stat3, row.standing.get(this.columnNumber).stat3);
		format.formatTextView(convertView, R.id.standings_row_standing_stat4, row.standing.get(this.columnNumber).stat4);
		
		return convertView;
	}

	@Override
	public void onClick(View v) 
	{
		// The listener runs while columnNumber still holds the old value; the increment follows.
		this.listener.onStandingsHeaderButtonClicked();
		// Cycles through the groups: with numColumns 3, taps move 0→1→2→0. The new column appears
		// only once rows are drawn again, since getView reads columnNumber.
		this.columnNumber = (this.columnNumber + 1) % this.numColumns;
	}
	
	/**
	 * Receives header-button taps. It carries no arguments, so the receiver is not told which
	 * column is now shown.
	 */
	public interface StandingsHeaderButtonListener
	{
		public void onStandingsHeaderButtonClicked();
	}
	
}
