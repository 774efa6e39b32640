/*
 * Inflates a header layout into itself and builds a 6-by-3 table of column view ids: one row per
 * column and one entry per size. populateColumns fills the labels through fillColumns, which
 * StatGroupStatCell also uses so values sit in matching views, then sets the group button's
 * direction and visibility. A button tap reports the owner's object to listener.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.NamedValue;

import java.util.ArrayList;

/**
 * The heading row of a stats section: a title, the labels of the group of columns on show and a
 * button that cycles to the next group. Its columns line up with StatGroupStatCell rows.
 */
public class StatGroupHeaderCell extends FrameLayout implements View.OnClickListener {

	public interface StatsGroupHeaderCellListener {
		public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object);
	}

	public static int RES_LAYOUT;
	public static int RES_ID_HEADER;
	public static int RES_ID_COLUMN_BUTTON;
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD;
	public static int RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S;
	public static int RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S;
	public static int RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S;
	public static int RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S;
	public static int RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S;
	public static int RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public TextView header;
	public View columnButton;
	public StatsGroupHeaderCellListener listener;
	public Object object;

	private View columnFrame;
	private int[][] columnIds;

	public StatGroupHeaderCell(Context context) {
		this(context, RES_LAYOUT);
	}

	/**
	 * Protected so subclasses can supply their own layout, which must hold every id the
	 * constructor reads; those static ids must be assigned before the first cell is built.
	 */
	protected StatGroupHeaderCell(Context context, int layout) {
		super(context);
		LayoutInflater.from(context).inflate(layout, this);
		header = (TextView) findViewById(RES_ID_HEADER);
		columnButton = findViewById(RES_ID_COLUMN_BUTTON);
		columnButton.setOnClickListener(this);
		columnFrame = findViewById(RES_ID_COLUMN_FRAME);
		columnIds = new int[][] {
				{ RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S },
				{ RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S },
				{ RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S },
				{ RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S },
				{ RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S },
				{ RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S } };
	}

	/**
	 * Shows the labels of columns, the group number column of size groups. The button shows only
	 * with more than one group and points back on the last one; otherwise it keeps the room of the
	 * caret that clickable rows show.
	 */
	public void populateColumns(ArrayList<NamedValue> columns, int column, int size, boolean clickable) {
		fillColumns(columnFrame, columnIds, columns, true);
		// With size 3, column 2 is the last group and gets the backward background, while columns
		// 0 and 1 get the forward one.
		columnButton.setBackgroundResource(column == size - 1 ? RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD : RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD);
		// Row carets take the same room: with size 1 and clickable rows, the button is INVISIBLE
		// so labels align with values beside a visible caret; with neither, both are GONE.
		columnButton.setVisibility(size > 1 ? VISIBLE : clickable ? INVISIBLE : GONE);
	}

	public void onClick(View v) {
		// object is whatever the owner stored to identify this section; listener must be set
		// before a tap.
		listener.onStatsGroupHeaderCellClicked(this, object);
	}

	/**
	 * Writes each column's name (label) or value into one of its three views, large, medium or
	 * small: the more columns, the narrower, so up to 3 are large, 4 or 5 medium and 6 small.
	 */
	static void fillColumns(View frame, int[][] ids, ArrayList<NamedValue> columns, boolean labels) {
		int count = columns.size();
		// 0, 1 and 2 index the L, M and S ids. With 4 columns width is 1, so columns 0 to 3 show
		// their M view and every other view is hidden.
		int width = count <= 3 ? 0 : count <= 5 ? 1 : 2;
		// No columns hides the whole frame; more than six shows only the first six, as ids has six
		// rows.
		frame.setVisibility(count == 0 ? GONE : VISIBLE);
		for (int i = 0; i < ids.length; i++) {
			for (int w = 0; w < 3; w++) {
				TextView view = (TextView) frame.findViewById(ids[i][w]);
				if (i < count && w == width) {
					view.setText(labels ? columns.get(i).name : columns.get(i).value);
					view.setVisibility(VISIBLE);
				} else {
					view.setVisibility(GONE);
				}
			}
		}
	}
}
