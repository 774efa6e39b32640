/*
 * Loads the animation named by the static RESOURCE_ID_ANIMATION each time startAnimation is
 * called, so that id must be assigned before the first call; stopAnimation clears whatever
 * animation is running.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * A spinner image turned by the RESOURCE_ID_ANIMATION animation while shown.
 */
public class ProgressSpinner extends ImageView {

	public static int RESOURCE_ID_ANIMATION;

	public ProgressSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimation() {
		startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION));
	}

	public void stopAnimation() {
		clearAnimation();
	}
}
