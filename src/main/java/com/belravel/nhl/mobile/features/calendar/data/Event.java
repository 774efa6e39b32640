/*
 * Builds an event from an XML node's Date attribute in yyyy-MM-dd form, keeping the raw string, a
 * calendar set to that day and an EventDate key. EventDate holds the year, the zero-based month
 * and the day, with value equality, hashing and ordering, so it can key maps and compare dates. It
 * also has a test for the same month.
 */
package com.belravel.nhl.mobile.features.calendar.data;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Event { 
    
    private final static String ATTR_DATE = "Date";

    
    /**
     * A single formatter is shared by all events; parsing "2012-03-05" gives midnight of that day
     * in the default time zone.
     */
    private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    
    public EventDate date;
    public String date_string;
	public GregorianCalendar date_cal;
	
	/**
	 * A Date value the formatter cannot parse makes the constructor throw ParseException.
	 */
	public Event(Node node) throws ParseException
	{
	    this.date_string = node.getAttributeWithName(ATTR_DATE);
	    Date parsedDate = DATE_FORMATTER.parse(this.date_string);
	    
	    this.date_cal = new GregorianCalendar();
	    this.date_cal.setTime(parsedDate);
	    this.date = new EventDate(this.date_cal);
	}
   
    
    public static class EventDate implements Comparable<EventDate>
    {
        public EventDate(GregorianCalendar date)
        {
            // The month comes straight from Calendar.MONTH and is zero-based, so callers of the
            // int constructor must pass months the same way for keys to match.
            this(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        
        public EventDate(int year, int month, int day)
        {
            this.year = year;
            this.month = month;
            this.day = day;
        }
        
        public int year, month, day;
        
        
        @Override public boolean equals(Object o)
        {
            boolean result = false;
            if(o == null || !(o instanceof EventDate)) return result;
            
            EventDate event_date = (EventDate)o;
            
            if(event_date.year == this.year && event_date.month == this.month && event_date.day == this.day) result = true;
            
            return result;
        }
        
        @Override public int hashCode()
        {
            // Integer hash codes equal their values, so for 2012-03-05 (month 2) the hash is
            // 2012000 ^ 200 ^ 5.
            return new Integer(this.year * 1000).hashCode() ^ new Integer(this.month * 100).hashCode() ^ new Integer(this.day).hashCode();
        }
        
        
        @Override public int compareTo(EventDate other)
        {
            int result = -1;
            // A null argument compares as equal instead of throwing.
            if(other == null || !(other instanceof EventDate)) return 0;
            EventDate other_date = other;
            
            if(this.year < other_date.year) return result;
            if(this.year > other_date.year) return 1;
            if(this.month < other_date.month) return result;
            if(this.month > other_date.month) return 1;
            if(this.day < other_date.day) return result;
            if(this.day > other_date.day) return 1;
            return 0;
        }
        
        
        /**
         * Ignores the day, so any two dates in the same year and month match.
         */
        public boolean monthEquals(EventDate other)
        {
            return (other.year == this.year && other.month == this.month);
        }
        
    }
}
