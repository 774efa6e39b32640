/*
 * Extends the header cell with eight tappable frames and an up and a down arrow per frame, all
 * found by static ids that must be assigned before construction. The constructor tags each frame
 * with its index and routes its taps to onClick, which reports to listener. populateColumns fills
 * the labels through the parent first, then shades and marks the sort column.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.util.NamedValue;

import java.util.ArrayList;

/**
 * A StatGroupHeaderCell whose columns sort the list: frames 0 to 5 hold the stat columns, 6 the
 * number (pre_header) and 7 the name (header). A tapped frame, tagged with its Integer index, goes
 * to the listener; the sorted column is shaded and shows its direction.
 */
public class SortableStatGroupHeaderCell extends StatGroupHeaderCell {

	public interface SortableStatsGroupHeaderCellListener {
		public void onSortableStatsGroupHeaderCellClicked(SortableStatGroupHeaderCell cell, Object tag);
	}

	public static int RES_LAYOUT_SORT;
	public static int RES_ID_PRE_HEADER;
	public static int RES_ID_COL_0_ASC, RES_ID_COL_0_DES, RES_ID_COL_1_ASC, RES_ID_COL_1_DES;
	public static int RES_ID_COL_2_ASC, RES_ID_COL_2_DES, RES_ID_COL_3_ASC, RES_ID_COL_3_DES;
	public static int RES_ID_COL_4_ASC, RES_ID_COL_4_DES, RES_ID_COL_5_ASC, RES_ID_COL_5_DES;
	public static int RES_ID_COL_6_ASC, RES_ID_COL_6_DES, RES_ID_COL_7_ASC, RES_ID_COL_7_DES;
	public static int RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3;
	public static int RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7;

	/**
	 * Static, so one colour applies to every header cell.
	 */
	private static int selectedColor;

	public TextView pre_header;
	public SortableStatsGroupHeaderCellListener listener;

	private View[] frames;
	private View[] ascending;
	private View[] descending;

	public static void setSelectedColor(int color) {
		selectedColor = color;
	}

	public SortableStatGroupHeaderCell(Context context) {
		super(context, RES_LAYOUT_SORT);
		// The parent registered this cell as the group button's listener, and onClick is
		// overridden below to report sort taps, so without clearing it a button tap would be
		// reported as a column tap.
		columnButton.setOnClickListener(null);
		pre_header = (TextView) findViewById(RES_ID_PRE_HEADER);
		frames = views(this, RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7);
		ascending = views(this, RES_ID_COL_0_ASC, RES_ID_COL_1_ASC, RES_ID_COL_2_ASC, RES_ID_COL_3_ASC, RES_ID_COL_4_ASC, RES_ID_COL_5_ASC, RES_ID_COL_6_ASC, RES_ID_COL_7_ASC);
		descending = views(this, RES_ID_COL_0_DES, RES_ID_COL_1_DES, RES_ID_COL_2_DES, RES_ID_COL_3_DES, RES_ID_COL_4_DES, RES_ID_COL_5_DES, RES_ID_COL_6_DES, RES_ID_COL_7_DES);
		for (int i = 0; i < frames.length; i++) {
			// The tag is an autoboxed Integer from 0 to 7, which the listener reads from the
			// tapped view.
			frames[i].setTag(i);
			frames[i].setOnClickListener(this);
		}
	}

	/**
	 * As StatGroupHeaderCell.populateColumns; with shade the sortColumn frame takes the selected
	 * colour, and its arrow shows ascending or descending.
	 */
	public void populateColumns(ArrayList<NamedValue> columns, int column, int size, boolean clickable, boolean shade, int sortColumn, boolean ascend) {
		super.populateColumns(columns, column, size, clickable);
		for (int i = 0; i < frames.length; i++) {
			// Arrows follow sortColumn even when shade is false. For sortColumn 2 and ascend true,
			// frame 2 is shaded, ascending[2] shows and every descending arrow is gone; a
			// sortColumn outside 0 to 7, such as -1, shades nothing and hides every arrow.
			frames[i].setBackgroundColor(shade && i == sortColumn ? selectedColor : Color.TRANSPARENT);
			ascending[i].setVisibility(i == sortColumn && ascend ? VISIBLE : GONE);
			descending[i].setVisibility(i == sortColumn && !ascend ? VISIBLE : GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the tapped frame itself, whose tag holds the column index; listener must be set
		// before any tap.
		listener.onSortableStatsGroupHeaderCellClicked(this, v);
	}

	/**
	 * Shared with SortableStatGroupStatCell; each id must be in the layout, since callers use
	 * every element without a null check.
	 */
	static View[] views(View root, int... ids) {
		View[] views = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = root.findViewById(ids[i]);
		}
		return views;
	}
}
