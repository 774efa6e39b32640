/*
 * Button that, when inflated from XML, reads a text style from its attributes and draws its text
 * in FontService's primary font of that style; ATTRS and ATTR_TEXT_STYLE must be set before any is
 * inflated.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.graphics.Typeface;
import android.widget.Button;

import com.belravel.common.android.util.FontService;

/**
 * A Button in the app's primary font, styled like FontTextView.
 */
public class FontButton extends Button {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		setTypeface(FontService.getPrimary(a.getInt(ATTR_TEXT_STYLE, Typeface.NORMAL)));
		a.recycle();
	}
}
