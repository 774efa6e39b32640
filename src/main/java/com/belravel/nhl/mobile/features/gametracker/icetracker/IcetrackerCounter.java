/*
 * TextView that shows per-team counts for the rink's current filter. The activity sets the data
 * first, then the periods and the type. Each filter setter recounts by scanning every event, and
 * the text stays unchanged until data exists.
 */
package com.belravel.nhl.mobile.features.gametracker.icetracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IceTrackerEvent;
import com.belravel.nhl.mobile.features.gametracker.icetracker.data.IcetrackerData;

import java.util.Set;

/**
 * Counts per team the events the rink shows for the selected type and periods (the shots count
 * takes goals in too), e.g. "DET 12   CHI 8".
 */
public class IcetrackerCounter extends TextView
{
	private IcetrackerData data;
	private Set<IceTrackerEvent.Period> periods;
	private IceTrackerEvent.Type type;
	
	public IcetrackerCounter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * The count is shown once the periods are set, which the activity does right after this.
	 */
	public void setData(IcetrackerData data)
	{
		this.data = data;
	}
	
	public void setSelectedPeriods(Set<IceTrackerEvent.Period> periods)
	{
		this.periods = periods;
		update();
	}
	
	public void setSelectedType(IceTrackerEvent.Type type)
	{
		this.type = type;
		update();
	}
	
	/**
	 * Filter taps before the first load reach here too; the count waits for the data.
	 */
	private void update()
	{
		if (data == null) return;
		
		// Events of the CLIENT team go to client, and all others go to other.
		int client = 0, other = 0;
		for (IceTrackerEvent e : data.events)
		{
			// Example: type SHOT with periods {ONE} counts both the SHOT and the GOAL events of
			// period one. Type GOAL counts only goals.
			if (periods.contains(e.period) && (e.type == type || type == IceTrackerEvent.Type.SHOT && e.type == IceTrackerEvent.Type.GOAL))
			{
				if (e.team == IceTrackerEvent.Team.CLIENT) client++;
				else other++;
			}
		}
		setText(data.clientTeam.triCode + " " + client + "   " + data.otherTeam.triCode + " " + other);
	}
}
