/*
 * Builds 42 day cells once from six inflated week rows and keeps two dates: month, the first of
 * the month on show, and selected, a date with the time of day dropped. invalidateDays refills
 * every cell from the adapter and tags it with its date; a tap reads the tag back, rebuilds and
 * notifies. setMonth and the month moves call both the adapter and the change listener, so both
 * must be set first.
 */
package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A month grid of six weeks from Sunday, each week a RESOURCE_ID_LAYOUT_WEEK row of seven cells.
 * The CalendarAdapter supplies each day's view. It starts on today's month with today selected;
 * a tap selects a day.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	public static int RESOURCE_ID_LAYOUT_WEEK;

	private static final int WEEKS = 6;
	private static final int DAYS = 7;

	private final ViewGroup[] cells = new ViewGroup[WEEKS * DAYS];
	private GregorianCalendar month;
	private GregorianCalendar selected;
	private CalendarAdapter adapter;
	private OnCalendarChangeListener changeListener;
	private OnCalendarClickListener clickListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflate = LayoutInflater.from(context);
		for (int w = 0; w < WEEKS; w++) {
			ViewGroup week = (ViewGroup) inflate.inflate(RESOURCE_ID_LAYOUT_WEEK, this, false);
			addView(week);
			for (int d = 0; d < DAYS; d++) {
				cells[w * DAYS + d] = (ViewGroup) week.getChildAt(d);
				cells[w * DAYS + d].setOnClickListener(this);
			}
		}
		// day() drops the time of day, so selected compares equal to grid dates, which also start
		// at midnight.
		selected = day(new GregorianCalendar());
		month = new GregorianCalendar(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
	}

	public void setCalendarAdapter(CalendarAdapter adapter) {
		this.adapter = adapter;
		invalidateDays();
	}

	/** The listener hears the month on show at once. */
	public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
		changeListener = listener;
		changeListener.onMonthChanged(this, month);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		clickListener = listener;
	}

	/** The first day of the month on show. */
	public GregorianCalendar getCurrentMonth() {
		return (GregorianCalendar) month.clone();
	}

	public void incrementMonth() {
		addMonths(1);
	}

	public void decrementMonth() {
		addMonths(-1);
	}

	/** Shows the month of date and selects date. */
	public void setMonth(GregorianCalendar date) {
		selected = day(date);
		month = new GregorianCalendar(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
		invalidateDays();
		changeListener.onMonthChanged(this, getCurrentMonth());
		// Runs after invalidateDays, so the adapter hears the selection once the new month's cells
		// exist.
		selectDay();
	}

	/** Tells the adapter the selected day again. */
	public void selectDay() {
		adapter.selectDay(selected);
	}

	/** Asks the adapter for every day's view again. */
	public void invalidateDays() {
		GregorianCalendar today = day(new GregorianCalendar());
		GregorianCalendar date = getCurrentMonth();
		// Calendar.SUNDAY is 1, so a month starting on a Wednesday (DAY_OF_WEEK 4) steps back
		// three days to the Sunday before; one starting on Sunday stays put.
		date.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - date.get(Calendar.DAY_OF_WEEK));
		for (ViewGroup cell : cells) {
			GregorianCalendar d = (GregorianCalendar) date.clone();
			// Only the month field is compared, so leading and trailing days from neighbouring
			// months report in_month false.
			View view = adapter.getDay(d, d.get(Calendar.MONTH) == month.get(Calendar.MONTH), d.equals(selected), d.equals(today));
			cell.removeAllViews();
			if (view != null) {
				cell.addView(view);
			}
			cell.setTag(d);
			date.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void onClick(View cell) {
		// The tag is the clone set by invalidateDays, so a tap selects exactly the day that cell
		// showed; clickListener must be set before a tap.
		selected = (GregorianCalendar) cell.getTag();
		invalidateDays();
		selectDay();
		clickListener.onCalendarClick(this, selected);
	}

	/** Moves the month on show and selects its first day. */
	private void addMonths(int months) {
		GregorianCalendar m = getCurrentMonth();
		// Counting from the first of the month, adding a month never spills over: 1 January plus 1
		// is 1 February, which setMonth then selects.
		m.add(Calendar.MONTH, months);
		setMonth(m);
	}

	private static GregorianCalendar day(GregorianCalendar date) {
		return new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}
}
