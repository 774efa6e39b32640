/*
 * Adapts a list of rows of type T to a list widget. Every position-based BaseAdapter callback
 * looks up the row with itemAtIndex and forwards it to a row-based hook, so subclasses work with
 * rows rather than indices. The list is held by reference, not copied; setItems swaps it and
 * notifies observers.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList of rows. Subclasses build each row's view in
 * getView(convertView, row, position) and may key view types and enabled state on the row itself.
 * A null list of items shows an empty list.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflate;
	protected ViewFormatter format = new ViewFormatter();
	private ArrayList<T> items;

	public ArrayListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		this.items = items;
	}

	protected abstract View getView(View convertView, T row, int position);

	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public T itemAtIndex(int position) {
		return items.get(position);
	}

	/**
	 * BaseAdapter reports a single view type unless getViewTypeCount is overridden, so returning
	 * values other than 0 here needs that override too.
	 */
	public int getItemViewType(T row) {
		return 0;
	}

	public boolean isEnabled(T row) {
		return true;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAtIndex(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with a row across setItems or reordering.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(itemAtIndex(position));
	}

	@Override
	public boolean isEnabled(int position) {
		return isEnabled(itemAtIndex(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, itemAtIndex(position), position);
	}
}
