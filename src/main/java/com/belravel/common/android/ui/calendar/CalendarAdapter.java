/*
 * Declares the two calls through which CalendarView fills cells and reports selection.
 */
package com.belravel.common.android.ui.calendar;

import android.view.View;

import java.util.GregorianCalendar;

/**
 * Supplies CalendarView's day cells and hears which day is selected.
 */
public interface CalendarAdapter {

	/** The view of one day, or null for an empty cell. */
	public View getDay(GregorianCalendar date, boolean in_month, boolean selected, boolean today);

	/**
	 * Receives a date with its time of day dropped.
	 */
	public void selectDay(GregorianCalendar date);
}
