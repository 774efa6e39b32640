/*
 * Holds static state shared by every screen: one player, the stream it was started for and the
 * last state. play replaces all three together and stop resets them. Every state change goes to
 * all registered listeners synchronously.
 */
package com.belravel.common.android.radio;

import android.content.Context;
import android.media.MediaPlayer;

import com.belravel.common.android.util.DLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays one radio stream at a time in a MediaPlayer that outlives the screens, and tells its
 * listeners when it buffers, plays or stops. Call it from the UI thread.
 */
public class RadioService {

	public static int RESOURCE_ID_URL;

	public enum State {
		STOPPED, BUFFERING, PLAYING
	}

	public interface RadioServiceListener {
		public void onRadioStateChanged(State state);
	}

	private static final ArrayList<RadioServiceListener> listeners = new ArrayList<RadioServiceListener>();
	private static MediaPlayer player;
	private static Stream stream;
	private static State state = State.STOPPED;

	public static void addListener(RadioServiceListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(RadioServiceListener listener) {
		listeners.remove(listener);
	}

	public static State getState() {
		return state;
	}

	/** The stream playing or buffering; null when stopped or playing the default stream. */
	public static Stream getStream() {
		return stream;
	}

	/**
	 * Stops what plays and starts the stream, or the default stream (RESOURCE_ID_URL) when it is
	 * null.
	 */
	public static void play(Context context, Stream s) {
		// Listeners therefore see STOPPED first, then BUFFERING, and then PLAYING once the stream
		// is prepared.
		stop();
		stream = s;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				setState(State.PLAYING);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				DLog.v("Radio error " + what + "/" + extra);
				stop();
				// Returning true marks the error as handled, so MediaPlayer does not go on to a
				// completion callback.
				return true;
			}
		});
		try {
			player.setDataSource(s == null ? context.getString(RESOURCE_ID_URL) : s.url);
			// Returns at once; the player starts only in onPrepared.
			player.prepareAsync();
			setState(State.BUFFERING);
		} catch (IOException e) {
			DLog.e("Cannot open radio stream", e);
			// Only IOException is caught here; stop releases the half-set-up player and reports
			// STOPPED.
			stop();
		}
	}

	public static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		stream = null;
		setState(State.STOPPED);
	}

	private static void setState(State s) {
		state = s;
		// A copy, so a listener may add or remove listeners while it is being notified.
		for (RadioServiceListener l : new ArrayList<RadioServiceListener>(listeners)) {
			l.onRadioStateChanged(s);
		}
	}
}
