/*
 * Inflates a row layout, keeps its root as row_view, and looks up the name, number, year, date and
 * team views once so the adapter can bind them directly. populateColumns puts column values into
 * the same 6-by-3 id table as the header through StatGroupHeaderCell.fillColumns, and sets the
 * caret so the row lines up with the header's group button.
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
 * One row of a stats section: name, number, year, date and team views that the adapter fills and
 * shows as it needs, the values of the group of columns on show, and a caret on clickable rows.
 */
public class StatGroupStatCell extends FrameLayout {

	public static int RES_LAYOUT;
	public static int RES_ID_CARET;
	public static int RES_ID_COLUMN_FRAME;
	public static int RES_ID_NAME;
	public static int RES_ID_NUMBER;
	public static int RES_ID_YEAR;
	public static int RES_ID_DATE;
	public static int RES_ID_TEAM;
	public static int RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S;
	public static int RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S;
	public static int RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S;
	public static int RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S;
	public static int RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S;
	public static int RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S;

	public View row_view;
	public TextView name;
	public TextView number;
	public TextView year;
	public TextView date;
	public TextView team;

	private View caret;
	private View columnFrame;
	private int[][] columnIds;

	public StatGroupStatCell(Context context) {
		this(context, RES_LAYOUT);
	}

	protected StatGroupStatCell(Context context, int layout) {
		super(context);
		// Inflated without attaching so the root can be kept as row_view, then added by hand.
		row_view = LayoutInflater.from(context).inflate(layout, this, false);
		addView(row_view);
		name = (TextView) findViewById(RES_ID_NAME);
		number = (TextView) findViewById(RES_ID_NUMBER);
		year = (TextView) findViewById(RES_ID_YEAR);
		date = (TextView) findViewById(RES_ID_DATE);
		team = (TextView) findViewById(RES_ID_TEAM);
		caret = findViewById(RES_ID_CARET);
		columnFrame = findViewById(RES_ID_COLUMN_FRAME);
		// Same id table as the header's, so fillColumns puts each value where its label sits.
		columnIds = new int[][] {
				{ RES_ID_COL_0_L, RES_ID_COL_0_M, RES_ID_COL_0_S },
				{ RES_ID_COL_1_L, RES_ID_COL_1_M, RES_ID_COL_1_S },
				{ RES_ID_COL_2_L, RES_ID_COL_2_M, RES_ID_COL_2_S },
				{ RES_ID_COL_3_L, RES_ID_COL_3_M, RES_ID_COL_3_S },
				{ RES_ID_COL_4_L, RES_ID_COL_4_M, RES_ID_COL_4_S },
				{ RES_ID_COL_5_L, RES_ID_COL_5_M, RES_ID_COL_5_S } };
	}

	/**
	 * Shows the values of columns. Without a caret the row keeps its room when the header has a
	 * group button (size groups), so the columns stay under their labels.
	 */
	public void populateColumns(ArrayList<NamedValue> columns, int size, boolean clickable) {
		StatGroupHeaderCell.fillColumns(columnFrame, columnIds, columns, false);
		// Mirrors the header button. Clickable with size 3 shows both; not clickable with size 3
		// leaves the caret INVISIBLE under a visible button; clickable with size 1 shows the caret
		// beside an INVISIBLE button; neither leaves both GONE.
		caret.setVisibility(clickable ? VISIBLE : size > 1 ? INVISIBLE : GONE);
	}
}
