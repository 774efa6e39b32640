/*
 * Ties one view to RadioService: clicks go through the service, and every state change makes the
 * listener check again whether its own stream is the active one.
 */
package com.belravel.common.android.radio;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Play/stop button of one stream: a click starts the stream, or stops it when it is the one
 * playing. The icon pulses (RESOURCE_ID_RADIO_ANIMATION) while that stream buffers or plays.
 * The owner adds it with RadioService.addListener and removes it when its screen goes.
 */
public class RadioButtonListener implements View.OnClickListener, RadioService.RadioServiceListener {

	public static int RESOURCE_ID_RADIO_ANIMATION;

	private final View icon;
	private final Stream stream;

	public RadioButtonListener(View icon, Stream stream) {
		this.icon = icon;
		this.stream = stream;
		// Sets the icon to the current state at once, before any state change arrives.
		onRadioStateChanged(RadioService.getState());
	}

	public void onClick(View v) {
		if (playing()) {
			RadioService.stop();
		} else {
			RadioService.play(v.getContext(), stream);
		}
	}

	/**
	 * The state argument is ignored and playing() reads the service again, so the animation
	 * restarts on each change while this stream is active, e.g. from BUFFERING to PLAYING.
	 */
	public void onRadioStateChanged(RadioService.State state) {
		if (playing()) {
			icon.startAnimation(AnimationUtils.loadAnimation(icon.getContext(), RESOURCE_ID_RADIO_ANIMATION));
		} else {
			icon.clearAnimation();
		}
	}

	/** Whether this stream plays; the page builds new Stream objects when it reloads, so the URL tells. */
	private boolean playing() {
		Stream playing = RadioService.getStream();
		return RadioService.getState() != RadioService.State.STOPPED && playing != null && playing.url.equals(stream.url);
	}
}
