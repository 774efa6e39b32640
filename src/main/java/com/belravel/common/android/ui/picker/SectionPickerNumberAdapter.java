/*
 * List adapter for the number column. It draws each number with a check mark on the row whose
 * position matches selected, which SectionPicker sets and reads directly.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

/**
 * A number row of SectionPicker, checked when it is the picked number.
 */
public class SectionPickerNumberAdapter extends ArrayListAdapter<String> {

	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST_ITEM_LABEL;
	public static int RES_ID_LIST_ITEM_CHECK;

	/**
	 * An index into the current items; SectionPicker resets it to 0 when it swaps in another
	 * type's numbers.
	 */
	int selected = 0;

	public SectionPickerNumberAdapter(Context context, ArrayList<String> items) {
		super(context, items);
	}

	void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	protected View getView(View convertView, String row, int position) {
		if (convertView == null) {
			convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
		}
		format.formatTextView(convertView, RES_ID_LIST_ITEM_LABEL, row);
		// Set on every bind because recycled rows keep the check state of the row they last
		// showed.
		format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECK, position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
