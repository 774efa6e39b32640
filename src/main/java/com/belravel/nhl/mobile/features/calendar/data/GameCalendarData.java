/*
 * Builds the map from each Game child and answers navigation questions with TreeMap's ordered
 * lookups, using EventDate keys built from a Calendar.
 */
package com.belravel.nhl.mobile.features.calendar.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.calendar.data.Event.EventDate;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TreeMap;

/**
 * The season's games keyed and ordered by day. A Game whose Date can't be parsed is left out.
 */
public class GameCalendarData extends TreeMap<EventDate, Game>
{
	private static final long serialVersionUID = -4061725312896540152L;
	
	private static final String NODE_GAME = "Game";
	
	public GameCalendarData(Node node)
	{
		for (Node n : node.getChildrenWithName(NODE_GAME))
		{
			try
			{
				Game game = new Game(n);
				// When two games have equal dates, only the later one in the document is kept.
				super.put(game.date, game);
			}
			catch (ParseException e)
			{
			}
		}
	}
	
	public boolean hasEventBeforeMonth(Calendar month)
	{
		// lowerKey looks for any key strictly before the first of the given month.
		return lowerKey(new EventDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1)) != null;
	}
	
	public boolean hasEventAfterMonth(Calendar month)
	{
		// Day 31 is at or past the last day of every month, and higherKey looks for a key strictly
		// after it.
		return higherKey(new EventDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 31)) != null;
	}
	
	/**
	 * Whether today's month has a game.
	 */
	public boolean hasEventInCurrentMonth()
	{
		EventDate today = new EventDate(new GregorianCalendar());
		// Example: if today is the 15th and the first key from the 1st is the 3rd of this month,
		// the result is true; if that key falls in next month, it is false.
		EventDate first = ceilingKey(new EventDate(today.year, today.month, 1));
		return first != null && first.monthEquals(today);
	}
	
	/**
	 * The first game today or later, or null when there is none.
	 */
	public Game getNextFutureEvent()
	{
		EventDate next = ceilingKey(new EventDate(new GregorianCalendar()));
		// The result is also null when the map is empty.
		return next == null ? null : get(next);
	}
}
