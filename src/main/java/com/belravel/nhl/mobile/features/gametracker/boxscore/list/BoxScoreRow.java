/*
 * Model for one box score list row. Each constructor sets type and only the fields of that type.
 * Score rows hold the box and a listener, StatsHeader rows the team names, Stats rows one stat,
 * PlayHeader rows a heading and Play rows one play; Padding rows hold nothing. The code that
 * builds a score view registers its buttons through addPlayerButton and addReplaysButton, and
 * onClick compares the clicked view against them.
 */
package com.belravel.nhl.mobile.features.gametracker.boxscore.list;

import android.view.View;
import android.widget.Button;

import com.belravel.nhl.mobile.features.gametracker.boxscore.data.BoxScoreBox;
import com.belravel.nhl.mobile.features.gametracker.boxscore.data.BoxScoreData;

/**
 * One box score row. The constructor used sets type, and only the fields of that type are set.
 * The score row listens to its players and replays buttons and passes their clicks on.
 */
public class BoxScoreRow implements View.OnClickListener
{
	public enum Type
	{
		Score, StatsHeader, Stats, Padding, PlayHeader, Play
	}
	
	public interface BoxScoreButtonListener
	{
		void onPlayersButtonClicked();
		void onReplaysButtonClicked();
	}
	
	public Type type;
	
	public BoxScoreBox boxData;
	public String awayTeam;
	public String homeTeam;
	public BoxScoreData.Stat stat;
	public String heading;
	public BoxScoreData.Play play;
	
	private BoxScoreButtonListener listener;
	private Button playerButton;
	private Button replaysButton;
	
	/**
	 * Only this constructor sets listener, so only Score rows pass clicks on.
	 */
	public BoxScoreRow(BoxScoreBox box, BoxScoreButtonListener listener)
	{
		this.boxData = box;
		this.listener = listener;
		this.type = Type.Score;
	}
	
	public BoxScoreRow(String awayTeam, String homeTeam)
	{
		this.awayTeam = awayTeam;
		this.homeTeam = homeTeam;
		this.type = Type.StatsHeader;
	}
	
	public BoxScoreRow(BoxScoreData.Stat stat)
	{
		this.stat = stat;
		this.type = Type.Stats;
	}
	
	public BoxScoreRow()
	{
		this.type = Type.Padding;
	}
	
	public BoxScoreRow(String heading)
	{
		this.heading = heading;
		this.type = Type.PlayHeader;
	}
	
	public BoxScoreRow(BoxScoreData.Play play)
	{
		this.play = play;
		this.type = Type.Play;
	}
	
	public void addPlayerButton(Button button)
	{
		playerButton = button;
	}
	
	public void addReplaysButton(Button button)
	{
		replaysButton = button;
	}
	
	/**
	 * Buttons are matched by equals. A click on any view that was not registered is ignored, and
	 * so is every click when no buttons were registered.
	 */
	public void onClick(View v)
	{
		if (v.equals(playerButton))
			listener.onPlayersButtonClicked();
		else if (v.equals(replaysButton))
			listener.onReplaysButtonClicked();
	}
}
