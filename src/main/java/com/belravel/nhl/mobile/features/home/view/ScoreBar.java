/*
 * Formats a home.data.ScoreBar as one text line: the away tricode and score, a dash, the home
 * score and tricode, three spaces, then the state.
 */
package com.belravel.nhl.mobile.features.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the home score bar on one line, e.g. "CHI 2 - 3 DET   Final".
 */
public class ScoreBar extends TextView
{
	public ScoreBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setData(com.belravel.nhl.mobile.features.home.data.ScoreBar data)
	{
		setText(data.awayTeam + " " + data.awayScore + " - " + data.homeScore + " " + data.homeTeam + "   " + data.state);
	}
}
