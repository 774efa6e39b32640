/*
 * Renders the rows of the check-in screen: a summary card for the current game with its check-in
 * button, a section header, past check-ins and an empty-state message. getView chooses a builder
 * from each CheckinRow's type. Each builder inflates its layout when no recycled view is given and
 * fills it through the inherited inflate and format helpers. Clicks on the summary button go to
 * the row, which forwards them to its listener. The adapter's own onClick opens the locations
 * screen only for the last summary button it bound.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nhl.mobile.features.fanzone.checkin.LocationsActivity;
import com.belravel.nhl.mobile.util.LogoFactory;

public class CheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener {
	
	/**
	 * Left-aligned and vertically centered; used only while the button still offers a check-in.
	 */
	private static final int GRAVITY_LEFT_VERT_CENTER = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	private static final int GRAVITY_CENTER = Gravity.CENTER;
	
	/**
	 * Reassigned on every summary bind, so it refers to the most recently bound summary button.
	 */
	private Button checkinButton;
	private Context context;
	
	
	public CheckinAdapter(Context context) {
		super(context);
		this.context = context;
	}
	

	@Override
	protected View getView(View convertView, CheckinRow row, int position) {
		switch (row.type) {
			case SUMMARY:
				convertView = getSummaryView(convertView, row);
				break;
			case HEADER:
				convertView = getHeaderView(convertView, row);
				break;
			case CHECK_IN:
				convertView = getListItemView(convertView, row);
				break;
			case NO_CHECK_INS:
				convertView = getNoItemsView(convertView, row);
			default:
				break;
		}
		return convertView;
	}
	
	/**
	 * One view type per Type value, with the ordinal as each row's type, keeps a recycled view
	 * from being handed to a row of another type whose layout lacks the expected ids.
	 */
	@Override
	public int getViewTypeCount() {
		return CheckinRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(CheckinRow element) {
		return element.type.ordinal();
	}	
	
	/**
	 * Every row reports disabled, so rows cannot be selected as list items and the summary button
	 * is the only thing that responds to taps.
	 */
	@Override
	public boolean isEnabled(CheckinRow row) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Compares against the last bound summary button and starts LocationsActivity from the
		// adapter's context.
		if(v.equals(checkinButton))
		{ 
			//go directly into check in activity
			Intent i = new Intent(context, LocationsActivity.class);
			context.startActivity(i);
		}
	}
	
	
	private View getSummaryView (View convertView, CheckinRow row)
	{
		int visibility = View.VISIBLE;
		
		if(convertView == null)
			convertView = inflate.inflate(R.layout.checkin_activity_summary, null);
		
		format.formatTextView(convertView, R.id.checkin_activity_summary_total, row.check_in.count);
		format.formatTextView(convertView, R.id.checkin_activity_summary_event, row.check_in.event);
		format.formatTextView(convertView, R.id.checkin_activity_summary_date, row.check_in.date);
		// The summary logo comes from the row's featured tricode at medium size, not from the
		// game's opponent code.
		format.formatImageView(convertView, R.id.checkin_activity_summary_logo, LogoFactory.logoForTriCode(row.feature_tri, LogoFactory.Size.MEDIUM));
		
		// The row is the click listener, and it records the button so that its onClick will accept
		// clicks from it.
		checkinButton = (Button) convertView.findViewById(R.id.checkin_activity_summary_button);
		checkinButton.setOnClickListener(row);
		row.addCheckinButton(checkinButton);
		
		View v = convertView.findViewById(R.id.checkin_activity_summary_button_icon);
		
		// Available and not checked in gives an enabled, left-aligned "Check-in now" with its icon
		// shown. Available and checked in gives a disabled, centered "Checked-in" with zero
		// padding and no icon. When check-in is not available the button is always disabled and
		// centered with no icon, and reads "Checked-in" or "Check-in unavailable".
		if (row.check_in.available == true) {
			// checkin is available
			checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in now");
			checkinButton.setEnabled(!row.checked_in);
			checkinButton.setGravity(row.checked_in ? GRAVITY_CENTER : GRAVITY_LEFT_VERT_CENTER);
			
			if (row.checked_in)
				checkinButton.setPadding(0,0,0,0);
			
			visibility = row.checked_in ? View.GONE : View.VISIBLE;
		} else {
			// checkin is not available
			checkinButton.setText(row.checked_in ? "Checked-in" : "Check-in unavailable");
			checkinButton.setEnabled(false);
			checkinButton.setGravity(GRAVITY_CENTER);
			checkinButton.setPadding(0,0,0,0);
			
			visibility = View.GONE;
		}
		
		v.setVisibility(visibility);
		
		return convertView;
	}
	
	private View getHeaderView(View convertView, CheckinRow row)
	{
		if(convertView == null)
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		
		// The header text is fixed; the row carries no data for it.
		format.formatTextView(convertView, R.id.list_item_header_simple_header, "PAST CHECK-INS");
		return convertView;
	}
	
	
	private View getNoItemsView(View convertView, CheckinRow row)
	{
		if (convertView == null)
			convertView = inflate.inflate(R.layout.checkin_activity_no_past_checkins, null);
		
		return convertView;
	}
	
	private View getListItemView(View convertView, CheckinRow row)
	{		
		if(convertView == null)
			convertView = inflate.inflate(R.layout.checkin_activity_past_list_item, null);
		
		// A bitmap set on the game takes priority; otherwise a small logo is looked up from the
		// opponent tricode.
		if (row.check_in.logo != null)
			format.formatImageView(convertView, R.id.checkin_activity_past_list_item_logo, row.check_in.logo);
		else
			format.formatImageView(convertView, R.id.checkin_activity_past_list_item_logo, LogoFactory.logoForTriCode(row.check_in.opp_tricode, LogoFactory.Size.SMALL));
		
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_event, row.check_in.event);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_location, row.check_in.location);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_date, row.check_in.date);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_result, row.check_in.result);
		
		return convertView;
	}
}
