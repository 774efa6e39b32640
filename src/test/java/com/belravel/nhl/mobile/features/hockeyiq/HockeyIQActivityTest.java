/*
 * Checks the Hockey IQ screen and its data class. On screen, a fact shows at launch and a new one
 * replaces it on refresh, the media list shows headings, items and loaded thumbnails, and tapping
 * an item starts the video player. The data test parses a small inline document to show how IQData
 * separates facts from media sections.
 */
package com.belravel.nhl.mobile.features.hockeyiq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.facebook.android.R;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.video.VideoPlayerActivity;

public class HockeyIQActivityTest extends AppTest {

	/** A random fact, the next fact, the media list with its thumbnails, a video played; a heading row plays nothing. */
	@Test
	public void factsAndMedia() throws Exception {
		HockeyIQActivity iq = fromMenu(launchHome(), "Hockey IQ");
		TextView fact = (TextView) iq.findViewById(R.id.hockey_iq_activity_fact_text);
		// The first fact is random, so it is matched against the opening of the known facts rather
		// than against one exact text.
		assertTrue(fact.getText().toString().matches("(Icing|A) .*\\."));
		// Clearing the text first means the refresh check proves that a fact was set again, even
		// if the random choice repeats the same one.
		fact.setText("");
		iq.findViewById(R.id.hockey_iq_activity_fact_refresh).performClick();
		assertNotEquals("", fact.getText().toString());

		ListView list = (ListView) iq.findViewById(R.id.list);
		// The pattern fixes the order of headings and titles while allowing any text on the lines
		// between them.
		assertTrue(listText(list).matches("Rules of the Game\n.*\nOffside explained\n(.*\n){2}Icing explained\n.*\nHistory\n.*\nEleven Stanley Cups\n.*\n"));
		settle();
		ImageView thumb = (ImageView) list.findViewWithTag("iq1").findViewById(R.id.media_activity_list_item_thumb);
		// The wait ends once the iq1 row shows a bitmap 80 pixels wide.
		waitFor(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 80);

		// Position 0 is a heading row, so clicking it starts nothing.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(iq).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(iq).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// Position 1 is the offside item, whose video URL is passed to the player as an extra.
		assertEquals("http://localhost:8642/video/iq_offside.mp4", play.getStringExtra("Video player activity extra url"));
	}

	/** IQData: facts in order, one media group per MediaSection with its items; a section without items is an empty group. */
	@Test
	public void iqDataFactsAndGroups() {
		IQData data = new IQData(NodeFactory.nodeFromBytes(("<HockeyIQ><Fact>One</Fact><MediaSection Heading=\"H\"><Item Type=\"N\"><Social/></Item>"
				+ "</MediaSection><Fact>Two</Fact><MediaSection Heading=\"E\"/></HockeyIQ>").getBytes()));
		// IQData is itself the list of facts, so it is compared directly to a list, with the facts
		// in document order.
		assertEquals(java.util.Arrays.asList("One", "Two"), data);
		assertEquals(2, data.media.size());
		// The first group, which holds one item, reports hasNews, while the second, self-closing
		// section still becomes a group with no items.
		assertTrue(data.media.get(0).hasNews);
		assertEquals(0, data.media.get(1).size());
	}
}
