/*
 * Subclasses supply getAdapter and onItemClick and may override getLayoutId; the two static ids
 * must be assigned before any such screen populates its views.
 */
package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * A loading screen whose content is one list: populateViews sets the layout, finds the list and
 * gives it the subclass's adapter; taps go to onItemClick.
 */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {

	public static int RESOURCE_ID_LIST;
	public static int RESOURCE_LAYOUT;

	protected ListView list;
	protected ArrayListAdapter<T> listAdapter;

	protected abstract ArrayListAdapter<T> getAdapter();

	/** The layout holding the list (id RESOURCE_ID_LIST). */
	protected int getLayoutId() {
		return RESOURCE_LAYOUT;
	}

	@Override
	protected void populateViews() {
		setContentView(getLayoutId());
		list = (ListView) findViewById(RESOURCE_ID_LIST);
		// Stored in listAdapter, where subclasses can reach it, e.g. from onItemClick.
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
}
