/*
 * Renders ScheduleRow items in a list. Header rows show the section heading in the simple header
 * layout, while scheduled and final games share one game layout showing away team, home team and
 * status. View type and enabled state both depend only on whether the row is a header, so a
 * recycled view always matches the row it is reused for.
 */
package com.belravel.nhl.mobile.features.gametracker.schedule.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/**
 * Header rows and game rows of the gametracker schedule; only games can be tapped.
 */
public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow>
{
	public ScheduleListAdapter(Context context, ArrayList<ScheduleRow> items)
	{
		super(context, items);
	}
	
	@Override
	protected View getView(View convertView, ScheduleRow row, int position)
	{
		// GAME_SCHEDULED and GAME_FINAL both take the else branch; only HEADER is handled
		// differently.
		if (row.type == ScheduleRow.Type.HEADER)
		{
			// A recycled view is reused as it is. That works only because getItemViewType keeps
			// header views and game views in separate recycling pools.
			if (convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(convertView, R.id.list_item_header_simple_header, row.heading);
		}
		else
		{
			if (convertView == null) convertView = inflate.inflate(R.layout.gametracker_schedule_row, null);
			format.formatTextView(convertView, R.id.gametracker_schedule_row_away, row.game.awayTeam);
			format.formatTextView(convertView, R.id.gametracker_schedule_row_home, row.game.homeTeam);
			format.formatTextView(convertView, R.id.gametracker_schedule_row_status, row.game.status);
		}
		return convertView;
	}
	
	/**
	 * Both game types share the game layout, so headers are type 0 and games type 1.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
	
	@Override
	public int getItemViewType(ScheduleRow row)
	{
		return row.type == ScheduleRow.Type.HEADER ? 0 : 1;
	}
	
	@Override
	public boolean isEnabled(ScheduleRow row)
	{
		return row.type != ScheduleRow.Type.HEADER;
	}
}
