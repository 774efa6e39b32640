/*
 * TextView that takes its typeface from FontService when it is constructed, so the primary font of
 * every style must be registered with FontService before layouts that use it are inflated.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.graphics.Typeface;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView in the app's primary font; the style (regular, bold, italic, bold italic) comes
 * from the ATTR_TEXT_STYLE attribute of the ATTRS styleable.
 */
public class FontTextView extends TextView {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// A missing style attribute gives Typeface.NORMAL, and the TypedArray is recycled as soon
		// as the value is read.
		setTypeface(FontService.getPrimary(a.getInt(ATTR_TEXT_STYLE, Typeface.NORMAL)));
		a.recycle();
	}
}
