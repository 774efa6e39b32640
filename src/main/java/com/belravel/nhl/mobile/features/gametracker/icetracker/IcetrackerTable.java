/*
 * Builds a two-line summary, one line per team, counting that team's events of every Type in enum
 * order. The full event list is scanned once per type.
 */
package com.belravel.nhl.mobile.features.gametracker.icetracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IceTrackerEvent;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IcetrackerData;

/**
 * Game totals: one line per team with its count of each event type, e.g.
 * "DET  SHOT 28  HIT 19  PENALTY 3  GOAL 2".
 */
public class IcetrackerTable extends TextView
{
	public IcetrackerTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setData(IcetrackerData data)
	{
		setText(line(data, IceTrackerEvent.Team.CLIENT, data.clientTeam.triCode) + "\n" + line(data, IceTrackerEvent.Team.OTHER, data.otherTeam.triCode));
	}
	
	private String line(IcetrackerData data, IceTrackerEvent.Team team, String triCode)
	{
		String line = triCode;
		// Columns follow the declaration order of Type, and a type with no events still shows 0.
		for (IceTrackerEvent.Type type : IceTrackerEvent.Type.values())
		{
			int n = 0;
			for (IceTrackerEvent e : data.events)
				if (e.team == team && e.type == type) n++;
			// The constant's name is the column label, so renaming a Type constant changes the
			// text shown.
			line += "  " + type + " " + n;
		}
		return line;
	}
}
