/*
 * Wraps each Angle child of the node in a CameraAngle and appends it to this list, which is
 * presized to the Angle count.
 */
package com.belravel.nhl.mobile.features.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The camera angles of a live game or of one replay, one per Angle child, in document order.
 */
public class CameraData extends ArrayList<CameraAngle>
{
	private static final String NODE_ANGLE = "Angle";
	private static final long serialVersionUID = 4182203956615730954L;
	
	public CameraData(Node root)
	{
		super(root.countChildrenWithName(NODE_ANGLE));
		
		for( Node n : root.getChildrenWithName(NODE_ANGLE) )
		{
			super.add(new CameraAngle(n));
		}
	}
}
