/*
 * Flattens highlight sections into list rows. A header row wraps a section, a highlight row wraps
 * one highlight, and a type-only row serves as a placeholder; only the field that matches type is
 * set and the other stays null.
 */
package com.belravel.nhl.mobile.features.live.highlights.list;

import com.belravel.nhl.mobile.features.live.highlights.data.Highlight;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightSection;

public class HighlightRow
{
	/**
	 * Ordinals serve as adapter view types, so each constant maps to one layout.
	 */
	public static enum Type {HEADER, HIGHLIGHT, NO_HIGHLIGHTS,}
	
	public HighlightSection section;
	public Highlight highlight;
	
	public Type type;
	
	public HighlightRow(HighlightSection section)
	{
		this.section = section;
		this.type = Type.HEADER;
	}
	
	public HighlightRow(Highlight highlight)
	{
		this.highlight = highlight;
		this.type = Type.HIGHLIGHT;
	}
	
	/**
	 * Used for the NO_HIGHLIGHTS placeholder, which carries neither a section nor a highlight.
	 */
	public HighlightRow(Type t)
	{
		// Any Type can be passed here, so a HEADER or HIGHLIGHT row built this way has both
		// section and highlight null.
		this.type = t;
	}
}
