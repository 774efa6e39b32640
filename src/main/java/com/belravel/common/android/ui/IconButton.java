/*
 * Wraps a centred ImageView in a FrameLayout, so the frame carries the background and click
 * listener while animateIcon moves only the inner image and the background stays still.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A titlebar button showing an icon on its background; the icon alone can be animated, e.g. the
 * spinning refresh icon.
 */
public class IconButton extends FrameLayout {

	private ImageView icon;

	public IconButton(Context context) {
		super(context);
		icon = new ImageView(context);
		// Keeps the icon at its own size, centred on the background.
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setImageResource(int resId) {
		icon.setImageResource(resId);
	}

	public void animateIcon(Animation animation) {
		icon.startAnimation(animation);
	}
}
