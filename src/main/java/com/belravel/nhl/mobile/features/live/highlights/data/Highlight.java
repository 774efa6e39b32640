/*
 * Parses one highlight. Its Type attribute is mapped to a Type constant, and its id, title, time
 * and description come from child element texts. fromString returns Other for any unmatched value,
 * a missing attribute included, so type is never null.
 */
package com.belravel.nhl.mobile.features.live.highlights.data;

import com.belravel.common.android.xml.Node;

public class Highlight
{
	private static final String NODE_ID = "Id";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_TIME = "Time";
	private static final String NODE_DESCR = "Description";
	
	private static final String ATTR_TYPE = "Type";
	
	public static enum Type {Fight, Goal, Hit, Penalty, Save, Shot, Other,;
	
		/**
		 * Maps the Type attribute to a type by its exact name. Any other text, including an empty
		 * one, yields Other.
		 */
		public static Type fromString(String s)
		{
			for( Type t : values() )
			{
				// The match is case-sensitive, so "goal" does not match Goal and yields Other.
				if( t.name().equals(s) ) return t;
			}
			return Other;
		}
	}
	
	public Type type;
	
	public String id;
	public String title;
	public String time;
	public String description;
	
	public Highlight(Node root)
	{
		this.type = Type.fromString(root.getAttributeWithName(ATTR_TYPE));
		this.id = root.getTextForChild(NODE_ID);
		this.title = root.getTextForChild(NODE_TITLE);
		this.time = root.getTextForChild(NODE_TIME);
		this.description = root.getTextForChild(NODE_DESCR);
	}
}
