/*
 * Hears from CalendarView on registration and on every setMonth.
 */
package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

public interface OnCalendarChangeListener {

	/** month is the first day of the month now on show. */
	public void onMonthChanged(CalendarView view, GregorianCalendar month);
}
