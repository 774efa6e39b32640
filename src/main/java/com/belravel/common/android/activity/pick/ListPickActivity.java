/*
 * Shows the labelled values passed in the intent as a single-choice list and marks the row whose
 * value equals the current value. A tap sets the tapped row's value as the result and finishes the
 * screen. The RES_ fields are layout and view ids that the app assigns before the screen opens,
 * and the caller reads the result under EXTRA_RETURN_VALUE.
 */
package com.belravel.common.android.activity.pick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lets the user pick one of a list of labelled values; the current value shows checked. The
 * picked pair's value is returned with RESULT_OK.
 */
public class ListPickActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener {

	public static int RES_LAYOUT_ID;
	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST;
	public static int RES_ID_LIST_ITEM_CHECKED;
	public static int RES_ID_LIST_ITEM_HEADER;

	/** In: ArrayList of KeyValuePair, the current value, the title. Out: the value picked. */
	public static final String EXTRA_VALUES = "List pick activity extra values";
	public static final String EXTRA_CURRENT_VALUE = "List pick activcity extra current value";
	public static final String EXTRA_TITLE = "List pick activity extra title";
	public static final String EXTRA_RETURN_VALUE = "List pick activcity extra raturn value";

	private ArrayListAdapter<KeyValuePair<Serializable>> listAdapter;

	@Override
	@SuppressWarnings("unchecked")
	protected void populateViews() {
		setContentView(RES_LAYOUT_ID);
		// With no current value, equals never matches, so no row is checked.
		final Serializable current = getIntent().getSerializableExtra(EXTRA_CURRENT_VALUE);
		listAdapter = new ArrayListAdapter<KeyValuePair<Serializable>>(this, (ArrayList<KeyValuePair<Serializable>>) getIntent().getSerializableExtra(EXTRA_VALUES)) {
			@Override
			protected View getView(View convertView, KeyValuePair<Serializable> row, int position) {
				if (convertView == null)
					convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
				format.formatTextView(convertView, RES_ID_LIST_ITEM_HEADER, row.key);
				// Visibility is set on every row, checked or not, because a recycled convertView
				// may still show another row's check; INVISIBLE keeps the check's space, so labels
				// stay in place.
				format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECKED, row.value.equals(current) ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		};
		ListView list = (ListView) findViewById(RES_ID_LIST);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(getIntent().getStringExtra(EXTRA_TITLE));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's list directly, e.g. tapping the third row returns the
		// value of the third pair in EXTRA_VALUES.
		setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RETURN_VALUE, listAdapter.itemAtIndex(position).value));
		finish();
	}
}
