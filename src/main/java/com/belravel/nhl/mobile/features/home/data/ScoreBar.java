/*
 * Reads the score bar fields from the child element texts of one node. Scores stay strings, so no
 * numeric parsing happens here and home.view.ScoreBar can print them as they are.
 */
package com.belravel.nhl.mobile.features.home.data;

import com.belravel.common.android.xml.Node;

/**
 * The current or latest game on the home score bar: both teams' tricodes and scores, and the game
 * state, e.g. "2nd 12:41" or "Final".
 */
public class ScoreBar
{
	private static final String NODE_STATE = "State";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_AWAY_SCORE = "AwayScore";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_HOME_SCORE = "HomeScore";
	
	/**
	 * home.view.ScoreBar joins these five fields, in a fixed order, into its single line of text.
	 */
	public String state;
	public String awayTeam;
	public String awayScore;
	public String homeTeam;
	public String homeScore;
	
	public ScoreBar(Node node)
	{
		state = node.getTextForChild(NODE_STATE);
		awayTeam = node.getTextForChild(NODE_AWAY);
		awayScore = node.getTextForChild(NODE_AWAY_SCORE);
		homeTeam = node.getTextForChild(NODE_HOME);
		homeScore = node.getTextForChild(NODE_HOME_SCORE);
	}
}
