/*
 * Shows nearby locations as a list, inflating one row layout when no recycled view is given and
 * filling in each LocationRow's name, address and preformatted distance text.
 */
package com.belravel.nhl.mobile.features.fanzone.checkin.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class LocationsAdapter extends ArrayListAdapter<LocationRow> {
	public LocationsAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getView(View convertView, LocationRow row, int position) {
		
		// Every row uses the same layout, so any recycled view can be reused as it is.
		if(convertView == null){
			convertView = inflate.inflate(R.layout.locations_list_item, null);
		}
		
		format.formatTextView(convertView, R.id.locations_list_item_name, row.location.name);
		format.formatTextView(convertView, R.id.locations_list_item_address, row.location.address);
		format.formatTextView(convertView, R.id.locations_list_item_distance, row.location.distance);
		
		return convertView;
	}
}
