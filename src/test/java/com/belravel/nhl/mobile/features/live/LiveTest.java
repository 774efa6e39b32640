/*
 * Walks the live-video screens: the replays list and its camera angles, the live events list, the
 * RTMP player page and closed captions, and then checks how highlight XML is parsed. Screens are
 * reached through the main menu or the fan zone submenu, or started directly with a game id as
 * other screens open them. Rows are found by text with rowOf, which fails the test when no row
 * matches, so a bare call is itself a check. Angles are tapped through tapAngle, and each started
 * intent is read from Robolectric's queue.
 */
package com.belravel.nhl.mobile.features.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import com.facebook.android.R;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.closedcaption.ClosedCaptionActivity;
import com.belravel.nhl.mobile.features.live.cameras.CameraSelectionActivity;
import com.belravel.nhl.mobile.features.live.events.LiveEventsActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;
import com.belravel.nhl.mobile.features.live.highlights.data.Highlight;
import com.belravel.nhl.mobile.features.live.highlights.data.HighlightData;
import com.belravel.nhl.mobile.features.web.RtmpWebActivity;
import com.belravel.nhl.mobile.util.SubMenuActivity;
import com.belravel.nhl.mobile.video.VideoPlayerActivity;

public class LiveTest extends AppTest {

	/**
	 * Generic so the caller gets the screen behind the row as its own type; each call launches
	 * home anew.
	 */
	private static <T extends Activity> T fromFanZone(String row) throws Exception {
		SubMenuActivity fanZone = fromMenu(launchHome(), "Fan Zone");
		return fromList(fanZone, row);
	}

	/**
	 * Builds every row from the adapter, searches its view tree for the text, and returns the
	 * first match's position.
	 */
	private static int rowOf(Activity a, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (find(list.getAdapter().getView(i, null, list), text) != null)
				return i;
		throw new AssertionError("no row " + text);
	}

	private static void tapAngle(Activity a, String title) {
		// The tap goes to the label's parent, the view that holds the angle title, not to the
		// label itself.
		View label = withText(a.findViewById(R.id.camera_selection_activity_frame), title);
		((View) label.getParent()).performClick();
	}

	@Test
	public void highlightsListShowsTheOverlayOutsideTheVenueAndOpenTheAngles() throws Exception {
		HighlightActivity replays = fromFanZone("Replays");
		rowOf(replays, "Second Period");
		rowOf(replays, "Howard save");
		// Opened from the fan zone without a game id, the screen covers the list with the overlay
		// and the note below, while the rows still load.
		assertEquals(View.VISIBLE, replays.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());
		assertTrue(textOf(replays).contains("Replays are available only inside the arena."));

		CameraSelectionActivity angles = fromList(replays, "Zetterberg goal");
		// The goal row opens camera selection under the replay's id, and that screen shows the
		// replay's title.
		assertEquals("3001", angles.getIntent().getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
		assertTrue(textOf(angles).contains("Zetterberg goal"));
	}

	@Test
	public void liveEventsListLiveRowsAndSwitchToHighlights() throws Exception {
		LiveEventsActivity live = fromMenu(launchHome(), "Live");
		ListView list = (ListView) live.findViewById(R.id.list);
		rowOf(live, "Live Now");
		// isEnabled decides per row whether it can be tapped; the live-now row is enabled.
		assertTrue(list.getAdapter().isEnabled(rowOf(live, "Pregame Live")));
		// not live yet: the row can't be tapped
		assertFalse(list.getAdapter().isEnabled(rowOf(live, "Postgame Live")));

		// The segment switches screens by finishing live events and starting the replays screen,
		// so the test follows the started intent.
		live.findViewById(R.id.live_video_activity_titlebar_segmented_cameras).performClick();
		assertTrue(live.isFinishing());
		HighlightActivity replays = follow(live);
		settle();
		// The game id extra is present but empty, not missing.
		assertEquals("", replays.getIntent().getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
		rowOf(replays, "Zetterberg goal");
		// The replays segment switches back the same way, finishing itself and starting live
		// events.
		replays.findViewById(R.id.live_video_activity_titlebar_segmented_replays).performClick();
		assertTrue(replays.isFinishing());
		assertEquals(LiveEventsActivity.class.getName(), shadowOf(replays).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraAnglesOfAReplayPlayInTheVideoPlayer() throws Exception {
		CameraSelectionActivity angles = fromList(fromFanZone("Replays"), "Howard save");
		ViewGroup frame = (ViewGroup) angles.findViewById(R.id.camera_selection_activity_frame);
		// three angles: two rows, the second with its right slot empty
		assertEquals(2, frame.getChildCount());
		assertEquals(View.INVISIBLE, frame.getChildAt(1).findViewById(R.id.camera_selection_row_button_right).getVisibility());
		tapAngle(angles, "Goal Cam");
		Intent video = shadowOf(angles).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		// The chosen angle's URL goes to the video player together with the replay-play analytics
		// resource.
		assertEquals("http://localhost:8642/video/3002_goalcam.mp4", video.getStringExtra(VideoPlayerActivity.EXTRA_URL));
		assertEquals(angles.getString(R.string.analytics_res_major_video_replay_play), video.getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES));
	}

	@Test
	public void rtmpLiveVideoLoadsTheStreamInThePlayerPage() throws Exception {
		RtmpWebActivity page = fromList(fromMenu(launchHome(), "Live"), "Pregame Live");
		// getLastLoadedUrl returns what the page's WebView last loaded.
		String url = shadowOf((WebView) page.findViewById(R.id.rtmp_activity_web)).getLastLoadedUrl();
		// Only the player asset with the stream source and the autoplay ending are compared; the
		// middle of the URL, from height on, is left unchecked.
		assertTrue(url, url.startsWith("file:///android_asset/media/strobe_media_playback.swf?src=rtmp://localhost/live/pregame&height="));
		assertTrue(url, url.endsWith("&autoPlay=true"));
	}

	@Test
	public void closedCaptionsShowTheFeedsLines() throws Exception {
		ClosedCaptionActivity captions = fromFanZone("Closed Captions");
		String text = textOf(captions);
		assertTrue(text, text.contains("Welcome to Joe Louis Arena") && text.contains("Tonight's attendance is 20,066."));
		// Captions are set to refresh on their own while shown.
		assertTrue(captions.shouldAutoupdate());
	}

	@Test
	public void replaysOfAGameInTheVenueAndLiveAngles() throws Exception {
		launchHome();
		// as the schedule and the box score open a game's replays: in the venue, no overlay
		HighlightActivity replays = start(HighlightActivity.class, new Intent().putExtra(LiveVideoActivity.EXTRA_GAME_ID, "2010021129"));
		settle();
		rowOf(replays, "Franzen penalty");
		assertEquals(View.GONE, replays.findViewById(R.id.yinz_menu_activity_overlay).getVisibility());

		// as Home opens the current game's live angles
		CameraSelectionActivity live = start(CameraSelectionActivity.class, new Intent().putExtra(CameraSelectionActivity.EXTRA_GAME_ID, "2010021129"));
		settle();
		// Opened with a game id, camera selection lists live angles, and a tapped angle plays a
		// URL built for that game with the live-play analytics resource.
		assertTrue(textOf(live).contains("Live Angles"));
		tapAngle(live, "Overhead");
		Intent video = shadowOf(live).getNextStartedActivity();
		assertEquals("http://localhost:8642/video/2010021129_overhead.mp4", video.getStringExtra(VideoPlayerActivity.EXTRA_URL));
		assertEquals(live.getString(R.string.analytics_res_major_video_live_play), video.getStringExtra(VideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES));
	}

	@Test
	public void highlightParsingRules() throws Exception {
		// Two sections: the first holds three highlights typed Goal, goal and Hit, and the second
		// holds one with no Type at all.
		HighlightData data = new HighlightData(NodeFactory.nodeFromBytes((
				"<Highlights><HighlightSection Heading='1st'>"
				+ "<Highlight Type='Goal'><Id>1</Id></Highlight><Highlight Type='goal'><Id>2</Id></Highlight>"
				+ "<Highlight Type='Hit'><Id>3</Id></Highlight></HighlightSection>"
				+ "<HighlightSection Heading='2nd'><Highlight><Id>4</Id></Highlight></HighlightSection></Highlights>").getBytes("UTF-8")));
		assertEquals("2nd", data.get(1).heading);
		// the type is the exact name; anything else is Other
		assertEquals(Highlight.Type.Goal, data.get(0).get(0).type);
		assertEquals(Highlight.Type.Other, data.get(0).get(1).type);
		assertEquals(Highlight.Type.Hit, data.get(0).get(2).type);
		assertEquals(Highlight.Type.Other, data.get(1).get(0).type);
	}
}
