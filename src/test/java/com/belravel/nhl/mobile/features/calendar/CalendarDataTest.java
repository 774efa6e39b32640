/*
 * Builds schedule XML from game fragments and checks how GameCalendarData parses it: games keyed
 * by day, their type, home flag and replay count, and the month-neighbour and next-game queries.
 * calendar wraps the fragments in an Events root and parses the UTF-8 bytes through NodeFactory;
 * game fills one Game element with a fixed opponent and result.
 */
package com.belravel.nhl.mobile.features.calendar;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.calendar.data.Event.EventDate;
import com.belravel.nhl.mobile.features.calendar.data.Game;
import com.belravel.nhl.mobile.features.calendar.data.GameCalendarData;

/** Parsing rules of the schedule calendar's data classes. */
public class CalendarDataTest extends AppTest {

	static GameCalendarData calendar(String... games) throws Exception {
		StringBuilder b = new StringBuilder("<Events>");
		for (String g : games)
			b.append(g);
		return new GameCalendarData(NodeFactory.nodeFromBytes(b.append("</Events>").toString().getBytes("UTF-8")));
	}

	static String game(String date, String id, String attrs) {
		return "<Game Date=\"" + date + "\" Id=\"" + id + "\" " + attrs + "><Opponent TriCode=\"NSH\" Name=\"Nashville\"/><Result>W 4-3</Result></Game>";
	}

	static GregorianCalendar month(int year, int month) {
		// GregorianCalendar months are zero-based, so callers pass Calendar constants; day 1 puts
		// the date at the start of the month.
		return new GregorianCalendar(year, month, 1);
	}

	@Test
	public void gamesAreKeyedByDayTypedAndCountReplays() throws Exception {
		// The second game's date is not in yyyy-MM-dd form, and the size of 2 below shows it is
		// dropped rather than parsed.
		GameCalendarData data = calendar(game("2011-04-02", "3", "Type=\"SCHEDULED\""), game("27/03/2011", "x", "Type=\"FINAL\""),
				game("2011-03-27", "1", "Type=\"FINAL\" Home=\"true\" Replays=\"3\""));
		assertEquals(2, data.size());
		// firstKey is March 27, although that game comes last in the XML, so the keys are ordered
		// by date.
		assertEquals(new EventDate(2011, Calendar.MARCH, 27), data.firstKey());

		// A 19:30 calendar on the same day finds the game, so EventDate keys ignore the time of
		// day.
		Game finished = data.get(new EventDate(new GregorianCalendar(2011, Calendar.MARCH, 27, 19, 30)));
		assertEquals("1", finished.id);
		assertEquals(Game.Type.FINAL, finished.type);
		assertTrue(finished.is_home);
		assertEquals(3, finished.replay_count);
		assertTrue(finished.has_replays);

		Game upcoming = data.get(new EventDate(2011, Calendar.APRIL, 2));
		assertEquals(Game.Type.SCHEDULED, upcoming.type);
		assertFalse(upcoming.is_home);
		// With no Home or Replays attribute, both flags read false.
		assertFalse(upcoming.has_replays);
	}

	@Test
	public void monthNeighboursAndTheNextGameFromToday() throws Exception {
		GameCalendarData past = calendar(game("2011-03-31", "1", "Type=\"FINAL\""), game("2011-04-02", "2", "Type=\"FINAL\""));
		// March 31 is the earliest game, so March has nothing before it but has April 2 after it;
		// April is the reverse.
		assertFalse(past.hasEventBeforeMonth(month(2011, Calendar.MARCH)));
		assertTrue(past.hasEventAfterMonth(month(2011, Calendar.MARCH)));
		assertTrue(past.hasEventBeforeMonth(month(2011, Calendar.APRIL)));
		assertFalse(past.hasEventAfterMonth(month(2011, Calendar.APRIL)));
		assertFalse(past.hasEventInCurrentMonth());
		// Both games lie in 2011, in the past, so there is no future game and none in the current
		// month.
		assertNull(past.getNextFutureEvent());

		GregorianCalendar next = new GregorianCalendar();
		// Two months ahead of the real clock keeps the game in the future but outside the current
		// month, whatever day the test runs.
		next.add(Calendar.MONTH, 2);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		GameCalendarData future = calendar(game("2011-03-31", "1", "Type=\"FINAL\""), game(f.format(next.getTime()), "2", "Type=\"SCHEDULED\""));
		assertFalse(future.hasEventInCurrentMonth());
		assertEquals("2", future.getNextFutureEvent().id);
		// A game dated today always falls in the current month.
		assertTrue(calendar(game(f.format(new Date()), "3", "Type=\"SCHEDULED\"")).hasEventInCurrentMonth());
	}
}
