/*
 * Parses one rink event. Type, team and period are read by enum name, and X and Y are integers
 * that default to 0 when missing.
 */
package com.belravel.nhl.mobile.features.gametracker.icetracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One event on the rink. Type, team and period are given by constant name, e.g. Type="HIT"
 * Team="CLIENT" Period="TWO"; X and Y place it on the rink, as percentages of its width and height.
 */
public class IceTrackerEvent implements Serializable
{
	private static final long serialVersionUID = -1847103360158292516L;
	
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_PERIOD = "Period";
	private static final String ATTR_X = "X";
	private static final String ATTR_Y = "Y";
	
	public enum Type
	{
		SHOT, HIT, PENALTY, GOAL
	}
	
	public enum Team
	{
		CLIENT, OTHER
	}
	
	public enum Period
	{
		/**
		 * There is no TOTAL constant here, unlike in the box score columns.
		 */
		ONE, TWO, THREE, OT
	}
	
	public Type type;
	public Team team;
	public Period period;
	public int x;
	public int y;
	
	/**
	 * valueOf needs exact constant names. A feed value outside these enums throws, and because
	 * IcetrackerData does not catch it, building the whole game's data fails with it.
	 */
	public IceTrackerEvent(Node node)
	{
		type = Type.valueOf(node.getAttributeWithName(ATTR_TYPE));
		team = Team.valueOf(node.getAttributeWithName(ATTR_TEAM));
		period = Period.valueOf(node.getAttributeWithName(ATTR_PERIOD));
		x = node.getIntAttributeWithName(ATTR_X, 0);
		y = node.getIntAttributeWithName(ATTR_Y, 0);
	}
}
