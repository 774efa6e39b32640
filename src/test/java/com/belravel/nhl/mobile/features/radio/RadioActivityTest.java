/*
 * Tests the radio page against Robolectric's fake media player: one stream is registered as
 * playable and another throws on open. Playback state is read from `RadioService`'s static state.
 * `button` finds a stream's row from its label, so it is called again after each reload instead of
 * holding a view.
 */
package com.belravel.nhl.mobile.features.radio;

import static org.junit.Assert.*;

import android.view.View;

import java.io.IOException;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.facebook.android.R;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;

public class RadioActivityTest extends AppTest {

	private static View button(RadioActivity radio, String stream) {
		// The label's parent is taken as the row, so the label must be a direct child of the row
		// layout that holds the play button.
		return ((View) withText(radio.getWindow().getDecorView(), stream).getParent()).findViewById(R.id.radio_activity_row_button);
	}

	/** The radio page lists the streams; a button plays its stream and stops it; a stream that can't be opened stays stopped. */
	@Test
	public void listsStreamsAndPlaysOne() throws Exception {
		String url = "http://localhost:8642/radio/espanol.mp3";
		// Registers the stream with a duration of 600000 ms and no preparation delay, so opening
		// it succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost:8642/radio/wings971.mp3"), new IOException("unreachable"));
		RadioActivity radio = fromMenu(launchHome(), "Radio");
		button(radio, "Red Wings Radio 97.1").performClick();
		// Opening the failing stream throws, so the service stays stopped right after the click.
		assertEquals(RadioService.State.STOPPED, RadioService.getState());
		button(radio, "Radio en Español").performClick();
		// Playback begins after asynchronous preparation, so the test waits for it.
		waitFor(() -> RadioService.getState() == RadioService.State.PLAYING);
		assertEquals(url, RadioService.getStream().url);
		// The page reloads on resume with new rows; the playing row is still the one that stops.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(radio);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(radio);
		settle();
		button(radio, "Radio en Español").performClick();
		assertEquals(RadioService.State.STOPPED, RadioService.getState());
	}

	/** RadioData: one stream per Stream child, in order; other children are not streams. */
	@Test
	public void radioDataStreams() {
		// Of the four children, only the two `Stream` elements become entries, in order. A stream
		// without a `Url` still counts.
		RadioData data = new RadioData(NodeFactory.nodeFromBytes(("<Radio><YinzNode/><Stream><Name>A</Name></Stream><Other/>"
				+ "<Stream><Name>B</Name><Url>u</Url></Stream></Radio>").getBytes()));
		assertEquals(2, data.size());
		assertEquals("B", data.get(1).name);
	}
}
