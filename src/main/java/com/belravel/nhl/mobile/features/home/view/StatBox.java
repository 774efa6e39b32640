/*
 * Builds the stat box text by starting from the heading and appending a newline plus name and
 * value for each stat. Two stats therefore give three lines.
 */
package com.belravel.nhl.mobile.features.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.NamedValue;

/**
 * Shows the home stat box: its heading, then one "name value" line per stat.
 */
public class StatBox extends TextView
{
	public StatBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setData(com.belravel.nhl.mobile.features.home.data.StatBox data)
	{
		String text = data.heading;
		for (NamedValue stat : data)
			text += "\n" + stat.name + " " + stat.value;
		setText(text);
	}
}
