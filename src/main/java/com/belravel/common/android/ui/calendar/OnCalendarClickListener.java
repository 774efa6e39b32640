/*
 * Callback that a CalendarView calls with the date the user clicked.
 */
package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

public interface OnCalendarClickListener {

	public void onCalendarClick(CalendarView view, GregorianCalendar date);
}
