/*
 * Gives the stat row the same eight frames as the sortable header, found through
 * SortableStatGroupHeaderCell.views, and shades the sort column after the parent fills the values.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belravel.common.android.util.NamedValue;

import java.util.ArrayList;

/**
 * A StatGroupStatCell laid out in the frames of SortableStatGroupHeaderCell (0 to 5 the stat
 * columns, 6 the number, 7 the name), with the sorted column shaded.
 */
public class SortableStatGroupStatCell extends StatGroupStatCell {

	public static int RES_LAYOUT_SORT;
	public static int RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3;
	public static int RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7;

	private static int selectedColor;

	private View[] frames;

	/**
	 * Static and shared by all rows, and set apart from the header's colour.
	 */
	public static void setSelectedColor(int color) {
		selectedColor = color;
	}

	public SortableStatGroupStatCell(Context context) {
		super(context, RES_LAYOUT_SORT);
		frames = SortableStatGroupHeaderCell.views(this, RES_ID_FRAME_0, RES_ID_FRAME_1, RES_ID_FRAME_2, RES_ID_FRAME_3, RES_ID_FRAME_4, RES_ID_FRAME_5, RES_ID_FRAME_6, RES_ID_FRAME_7);
	}

	public void populateColumns(ArrayList<NamedValue> columns, int size, boolean clickable, boolean shade, int sortColumn) {
		super.populateColumns(columns, size, clickable);
		for (int i = 0; i < frames.length; i++) {
			// Same rule as the header, so a row and a header given the same shade and sortColumn
			// shade the same frame; rows draw no arrows.
			frames[i].setBackgroundColor(shade && i == sortColumn ? selectedColor : Color.TRANSPARENT);
		}
	}
}
