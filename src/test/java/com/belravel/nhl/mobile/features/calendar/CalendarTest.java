/*
 * Walks the schedule screen opened from Home's menu: the month grid, the day detail below it, the
 * buttons that start game screens, and the month arrows. The helpers tap a day cell through its
 * date tag, join the texts of chosen views, and report which activity a button started along with
 * the extra stored under a given key.
 */
package com.belravel.nhl.mobile.features.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.facebook.android.R;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.web.WebActivity;

public class CalendarTest extends AppTest {

	/** Taps the grid cell of the given day of the month on show. */
	static void tapDay(CalendarView grid, int day) {
		// The grid is six rows of seven cells, 42 in all; cell c sits in row c / 7 and column c %
		// 7, so c = 15 is row 2, column 1.
		for (int c = 0; c < 42; c++) {
			View cell = ((ViewGroup) grid.getChildAt(c / 7)).getChildAt(c % 7);
			GregorianCalendar date = (GregorianCalendar) cell.getTag();
			// Each cell holds its date as its tag, and days from the neighbouring months also fill
			// the grid, so the month must match as well, or tapping day 1 could also click the
			// next month's first day.
			if (date.get(Calendar.MONTH) == grid.getCurrentMonth().get(Calendar.MONTH) && date.get(Calendar.DAY_OF_MONTH) == day)
				cell.performClick();
		}
	}

	/** The texts of the given views, joined by spaces. */
	static String texts(CalendarActivity a, int... ids) {
		String s = "";
		for (int id : ids)
			s += ((TextView) a.findViewById(id)).getText() + " ";
		// trim removes the space after the last text, so two views reading a and b give "a b".
		return s.trim();
	}

	/** Taps the button, then names the screen it started and the extra under key. */
	static String tap(CalendarActivity a, int button, String key) {
		a.findViewById(button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The regex removes everything up to the last dot, leaving the simple class name, as in
		// "BoxScoreActivity 2010021128".
		return next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra(key);
	}

	@Test
	public void scheduleMonthGridDayDetailAndGameButtons() throws Exception {
		CalendarActivity cal = fromMenu(launchHome(), "Schedule");
		// This test waits on the right arrow becoming enabled to know the schedule has loaded.
		waitFor(() -> cal.findViewById(R.id.calendar_titlebar_arrows_right).isEnabled());
		CalendarView grid = (CalendarView) cal.findViewById(R.id.calendar_calendar);
		// The sample season is 2010-11: move the grid from today's month to the month of its games.
		grid.setMonth(new GregorianCalendar(2011, Calendar.MARCH, 27));
		assertTrue(textOf(cal).contains("March 2011"));
		// The grid text lists each day number, then the opponent and result on game days; the @
		// prefix matches the away games shown with "@" in the detail.
		assertTrue(textOf(cal).contains("25\n@CBJ\nL 2-3\n26\n27\nNSH\nW 4-3 OT\n28\n29\n@STL\n30\n31\nCHI\n"));
		assertEquals("March 27, 2011 vs. Nashville Predators W 4-3 OT GameTracker Replays (3)", texts(cal, R.id.calendar_detail_date, R.id.calendar_detail_vs,
				R.id.calendar_detail_opponent, R.id.calendar_detail_result, R.id.calendar_activity_button_left, R.id.calendar_activity_button_right));
		// With the day detail showing, the grid's sixth week still shows whole.
		settle();
		View sixth = grid.getChildAt(5);
		// The sixth row must have height and end inside the grid, neither squeezed to nothing nor
		// cut off by the detail.
		assertTrue(sixth.getHeight() > 0 && sixth.getBottom() <= grid.getHeight());
		// For a finished game, both buttons carry game id 2010021128, one to the box score and one
		// to highlights.
		assertEquals("BoxScoreActivity 2010021128", tap(cal, R.id.calendar_activity_button_left, "Gametracker activity extra game id"));
		assertEquals("HighlightActivity 2010021128", tap(cal, R.id.calendar_activity_button_right, "Live video activity extra game id"));

		tapDay(grid, 29);
		assertEquals("@ St. Louis Blues FSD 8:00 PM Game Preview Buy tickets", texts(cal, R.id.calendar_detail_vs, R.id.calendar_detail_opponent,
				R.id.calendar_detail_network, R.id.calendar_detail_time, R.id.calendar_activity_button_left, R.id.calendar_activity_button_right));
		// An upcoming game hides the result view rather than leaving it empty.
		assertEquals(View.GONE, cal.findViewById(R.id.calendar_detail_result).getVisibility());
		assertEquals("PreviewActivity 2010021129", tap(cal, R.id.calendar_activity_button_left, "Gametracker activity extra game id"));
		cal.findViewById(R.id.calendar_activity_button_right).performClick();
		WebActivity tickets = follow(cal);
		assertEquals(cal.getString(R.string.url_buy_tickets), tickets.getIntent().getStringExtra(WebActivity.EXTRA_URL));
		assertTrue(textOf(tickets).contains("Buy Tickets"));

		tapDay(grid, 25);
		// March 25's game leaves the right button disabled.
		assertFalse(cal.findViewById(R.id.calendar_activity_button_right).isEnabled());
		tapDay(grid, 26);
		// A day without a game hides the whole detail.
		assertEquals(View.GONE, cal.findViewById(R.id.calendar_detail).getVisibility());

		cal.findViewById(R.id.calendar_titlebar_arrows_right).performClick();
		cal.findViewById(R.id.calendar_titlebar_arrows_right).performClick();
		assertTrue(textOf(cal).contains("April 2011"));
		assertTrue(textOf(cal).contains("\n2\n@MIN\n"));
		cal.findViewById(R.id.calendar_titlebar_arrows_left).performClick();
		cal.findViewById(R.id.calendar_titlebar_arrows_left).performClick();
		assertTrue(textOf(cal).contains("March 2011"));
	}
}
