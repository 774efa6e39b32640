/*
 * Draws MessageRow items in three layouts chosen by row type: a message with date, title and
 * optional description, the same fields in a removable layout, and a placeholder when nothing is
 * listed. View types follow the enum ordinals, one per Type, and isEnabled lets only MESSAGE and
 * REMOVE rows respond to taps.
 */
package com.belravel.nhl.mobile.features.messages;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;

public class MessageAdapter extends ArrayListAdapter<MessageRow>{
	
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;
	
	public MessageAdapter(Context context) {
		super(context);
		
	}
	
	@Override
	public int getViewTypeCount() {
		// Equals the number of Type constants; a new constant also needs a branch in getView, or
		// its rows get no view.
		return MessageRow.Type.values().length;
	}

	@Override
	public int getItemViewType(MessageRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(MessageRow row){
		
		// Defaults to false, so NONE and any unlisted type are disabled.
		boolean enabled = false;
		
		switch(row.type){
			case MESSAGE:
			case REMOVE:
				enabled = true;
				break;
		}
		
		return enabled;
	}

	@Override
	protected View getView(View convertView, MessageRow row, int position) {
		
		switch(row.type){
			case MESSAGE:
				convertView = getMessageView(convertView, row);
				break;
			case REMOVE:
				convertView = getRemoveMessageView(convertView, row);
				break;
			case NONE:
				convertView = getNoMessagesView(convertView, row);
				break;
		}
		
		return convertView;
	}

	private View getNoMessagesView(View convertView, MessageRow row){
		
		// The placeholder layout has no data to bind, so an existing view is returned as is.
		if(convertView == null){
			convertView = inflate.inflate(R.layout.messages_no_messages_item, null);
		}
		
		return convertView;
	}
	
	
	private View getMessageView(View convertView, MessageRow row) {
		
		if(convertView == null){
			convertView = inflate.inflate(R.layout.messages_message_item, null);
		}
		
		format.formatTextView(convertView, R.id.message_list_item_date, row.message.date_formatted);
		format.formatTextView(convertView, R.id.message_list_item_title, row.message.title);
		// A null or empty description is hidden with GONE; VISIBLE is set again otherwise because
		// a reused view may have been hidden for an earlier row.
		if(row.message.description != null && row.message.description.length() != 0){
			format.setViewVisibility(convertView, R.id.message_list_item_description, View.VISIBLE);
			format.formatTextView(convertView, R.id.message_list_item_description, row.message.description);
		}
		else{
			format.setViewVisibility(convertView, R.id.message_list_item_description, View.GONE);
		}

		return convertView;
	}
	
	private View getRemoveMessageView(View convertView, MessageRow row) {
		
		if(convertView == null){
			convertView = inflate.inflate(R.layout.messages_remove_message_item, null);
		}
		
		format.formatTextView(convertView, R.id.message_list_item_date, row.message.date_formatted);
		format.formatTextView(convertView, R.id.message_list_item_title, row.message.title);
		// Same binding as getMessageView, applied to the removable layout's matching view ids.
		if(row.message.description != null && row.message.description.length() != 0){
			format.setViewVisibility(convertView, R.id.message_list_item_description, View.VISIBLE);
			format.formatTextView(convertView, R.id.message_list_item_description, row.message.description);
		}
		else{
			format.setViewVisibility(convertView, R.id.message_list_item_description, View.GONE);
		}
		
		return convertView;
	}

}
