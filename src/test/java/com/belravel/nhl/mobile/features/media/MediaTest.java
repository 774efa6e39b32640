/*
 * Covers the media screens reached from the main menu: the tabbed feed, news and blog articles,
 * audio playback, photo galleries with their slideshow, and video. The feed is driven through tab
 * and tapRow, and each tap is judged by the intent Robolectric queued, checked with opens. share
 * taps a titlebar button and picks an entry of the popup it raises. The audio test registers media
 * info with ShadowMediaPlayer before the player exists. The gallery test rewrites a data file and
 * restores its bytes in a finally block.
 */
package com.belravel.nhl.mobile.features.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.media.audio.AudioActivity;
import com.belravel.nhl.mobile.features.media.blogs.BlogActivity;
import com.belravel.nhl.mobile.features.media.news.NewsActivity;
import com.belravel.nhl.mobile.features.media.photos.PhotoThumbsActivity;
import com.belravel.nhl.mobile.features.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nhl.mobile.features.fanzone.TwitterTest;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;
import com.belravel.nhl.mobile.features.web.RtmpWebActivity;
import com.belravel.nhl.mobile.video.VideoPlayerActivity;

public class MediaTest extends AppTest {

	/**
	 * Launches home anew and opens Media from the menu.
	 */
	private static MediaActivity media() throws Exception {
		return fromMenu(launchHome(), "Media");
	}

	/** The position of the list row showing text, -1 when none does. */
	static int row(Activity a, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (find(list.getAdapter().getView(i, null, list), text) != null)
				return i;
		return -1;
	}

	/** Taps the list row showing text; the intent the screen started, or null. */
	static Intent tapRow(Activity a, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// The id argument is 0 for every row, and getNextStartedActivity takes the intent off the
		// queue, so each tap's result is read once.
		list.performItemClick(null, row(a, text), 0);
		return shadowOf(a).getNextStartedActivity();
	}

	static void opens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static void tab(Activity a, String title) {
		// Every tab whose view contains the title is clicked; the loop does not stop at the first.
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.media_activity_tab_frame);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (find(tabs.getChildAt(i), title) != null)
				tabs.getChildAt(i).performClick();
	}

	@Test
	public void mediaFeedFiltersByTabAndOpensEachTypeOnItsScreen() throws Exception {
		MediaActivity media = media();
		// Before any tab is chosen, the feed holds the group headers and rows of every type.
		for (String t : new String[] { "Today", "This Week", "Wings clinch home ice", "Blog: Playoff picture", "Podcast: Red Wings Weekly" })
			assertTrue(t, row(media, t) >= 0);

		tab(media, "News");
		// The News tab keeps news rows and their group headers and drops blog and video rows.
		assertTrue(row(media, "Wings clinch home ice") >= 0 && row(media, "Zetterberg day-to-day") >= 0 && row(media, "This Week") >= 0);
		assertTrue(row(media, "Blog: Playoff picture") < 0 && row(media, "Postgame") < 0);

		// a group header opens nothing
		assertNull(tapRow(media, "This Week"));
		Intent n = tapRow(media, "Zetterberg day-to-day");
		opens(NewsActivity.class, n);
		assertEquals("502", n.getStringExtra("news article extra article id"));

		tab(media, "Blogs");
		opens(BlogActivity.class, tapRow(media, "Blog: Goalie rotation"));

		tab(media, "Video");
		opens(VideoPlayerActivity.class, tapRow(media, "Postgame: Coach Babcock"));
		// A live video row opens the RTMP page with its stream under the web URL extra, while a
		// stored video goes to the video player.
		Intent live = tapRow(media, "Live: Morning skate");
		opens(RtmpWebActivity.class, live);
		assertEquals("rtmp://localhost/live/practice", live.getStringExtra("Web activity extra url"));

		tab(media, "Audio");
		opens(AudioActivity.class, tapRow(media, "Radio call"));

		tab(media, "Photos");
		Intent p = tapRow(media, "Photos: Practice");
		opens(PhotoThumbsActivity.class, p);
		// A gallery row passes its gallery id to the thumbnails screen.
		assertEquals("902", p.getStringExtra("Photo thumbs activity extra gallery id"));
	}

	/** Taps the titlebar button on one side (share) and picks an entry of the share popup. */
	static Intent share(Activity a, int side, int entry) throws Exception {
		((ViewGroup) a.findViewById(side)).getChildAt(0).performClick();
		// The titlebar side's first child is the button; settle lets the popup appear before
		// clickOnItem picks the entry by position.
		settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		// Returns the entry's started intent, or null when it started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void newsArticleShowsOpensOnTheWebAndShares() throws Exception {
		NewsActivity news = fromList(media(), "Wings clinch home ice");
		String text = textOf(news);
		assertTrue(text, text.contains("Pavel Datsyuk scored twice") && text.contains("Bill Roose") && text.contains("Apr 05, 2011"));

		// The web button opens the article's site page.
		news.findViewById(R.id.news_web_button).performClick();
		Intent web = shadowOf(news).getNextStartedActivity();
		opens(WebActivity.class, web);
		assertEquals("http://localhost:8642/site/news/501", web.getStringExtra("Web activity extra url"));

		// Entry 1 of the share popup is the text message, whose body joins the title and the link
		// with ": ".
		Intent sms = share(news, R.id.titlebar_view_right, 1);
		assertEquals("Wings clinch home ice: http://localhost:8642/site/news/501", sms.getStringExtra("sms_body"));
	}

	@Test
	public void blogStoryAndGameBlogShowAndShare() throws Exception {
		BlogActivity story = fromList(media(), "Blog: Playoff picture");
		TextView content = (TextView) story.findViewById(R.id.news_content);
		// The story body is in the news content view with a nonzero text size, and stories hide
		// the web button.
		assertTrue(content.getText().toString().startsWith("With five games left") && content.getTextSize() > 0);
		assertEquals(View.GONE, story.findViewById(R.id.news_web_button).getVisibility());
		// Entry 0 is mail: the started intent carries the mail intent under Intent.EXTRA_INTENT,
		// and subject and text are read from that inner intent.
		Intent email = share(story, R.id.titlebar_view_left, 0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("News from the Red Wings", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Blog: Playoff picture: http://localhost:8642/site/blog/801", email.getStringExtra(Intent.EXTRA_TEXT));

		// no screen sends GAME yet: start it as the blog's own extras name it
		BlogActivity game = start(BlogActivity.class, new Intent().putExtra("blog article extra type", "GAME")
				.putExtra("blog article extra article id", "2010021128"));
		settle();
		assertTrue(textOf(game).contains("Live blog: Wings vs. Blackhawks"));
		// The game blog shows the right titlebar button.
		assertEquals(View.VISIBLE, ((ViewGroup) game.findViewById(R.id.titlebar_view_right)).getChildAt(0).getVisibility());
	}

	@Test
	public void audioClipPlaysPausesSeeksAndShares() throws Exception {
		// Registering this source with a length of 185500 ms before the screen opens lets the
		// shadow player prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8642/audio/702.mp3"), new ShadowMediaPlayer.MediaInfo(185500, 0));
		MediaActivity media = media();
		tab(media, "Audio");
		AudioActivity audio = fromList(media, "Podcast: Red Wings Weekly");
		// The player is a private field, so it is read by reflection to check its playing state
		// directly.
		java.lang.reflect.Field f = AudioActivity.class.getDeclaredField("player");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(audio);

		View play = audio.findViewById(R.id.audio_button_play);
		// One button toggles: the first click plays, the second pauses.
		play.performClick();
		assertTrue(player.isPlaying());
		play.performClick();
		assertFalse(player.isPlaying());

		SeekBar bar = (SeekBar) audio.findViewById(R.id.audio_scrubber);
		// The seek runs through the same three callbacks a drag fires: start tracking, progress
		// change, stop tracking.
		audio.onStartTrackingTouch(bar);
		audio.onProgressChanged(bar, 5000, true);
		audio.onStopTrackingTouch(bar);
		settle();
		// 92750 is half of 185500. Elapsed shows 92 whole seconds as 01:32, while the remaining
		// 185500 minus 92750, also 92750 ms, shows as 01:33, so the two labels round differently.
		assertEquals(92750, player.getCurrentPosition());
		assertEquals("01:32", ((TextView) audio.findViewById(R.id.audio_time_elapsed)).getText().toString());
		assertEquals("-01:33", ((TextView) audio.findViewById(R.id.audio_time_remaining)).getText().toString());

		// Entry 3 is posting, and the clip's title goes in as the post's prefix.
		Intent tweet = share(audio, R.id.titlebar_view_left, 3);
		opens(TwitterPostActivity.class, tweet);
		assertEquals("Podcast: Red Wings Weekly", tweet.getStringExtra("Twitter post activity prefix"));

		// leaving the screen releases the player
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(audio);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private static int thumbs(Activity a) {
		// Counts thumbnail slots across all rows; a slot counts only when it carries a tag, so the
		// empty slots of a partial row are skipped.
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.photo_thumbs_frame);
		int n = 0;
		for (int r = 0; r < rows.getChildCount(); r++)
			for (int id : new int[] { R.id.photo_thumbs_row_thumb_0, R.id.photo_thumbs_row_thumb_1, R.id.photo_thumbs_row_thumb_2, R.id.photo_thumbs_row_thumb_3 })
				if (rows.getChildAt(r).findViewById(id).getTag() != null)
					n++;
		return n;
	}

	@Test
	public void photoGalleryPagesInGroupsOfTwelveAndOpensTheSlideshow() throws Exception {
		MediaActivity media = media();
		tab(media, "Photos");
		PhotoThumbsActivity gallery = fromList(media, "Photos: Wings vs. Blackhawks");
		// Fourteen photos in groups of twelve give two groups, with 12 thumbs and then 2.
		assertTrue(textOf(gallery).contains("Group 1 of 2"));
		assertEquals(12, thumbs(gallery));
		// Going left on the first group stays on it.
		gallery.findViewById(R.id.calendar_titlebar_arrows_left).performClick();
		assertTrue(textOf(gallery).contains("Group 1 of 2"));
		gallery.findViewById(R.id.calendar_titlebar_arrows_right).performClick();
		assertTrue(textOf(gallery).contains("Group 2 of 2"));
		assertEquals(2, thumbs(gallery));

		ViewGroup row = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.photo_thumbs_frame)).getChildAt(0);
		// The second thumb on group 2 is the gallery's last photo, so the slideshow opens at 2 of
		// 2 with next disabled, and previous steps back to 1 of 2.
		row.findViewById(R.id.photo_thumbs_row_thumb_1).performClick();
		PhotoSlideshowActivity show = follow(gallery);
		String text = textOf(show);
		assertTrue(text, text.contains("2 of 2") && text.contains("Game action (14)") && text.contains("Wings vs. Blackhawks"));
		assertFalse(show.findViewById(R.id.photo_slideshow_button_next).isEnabled());
		show.findViewById(R.id.photo_slideshow_button_previous).performClick();
		text = textOf(show);
		assertTrue(text, text.contains("1 of 2") && text.contains("Game action (13)"));

		// refreshed on group 2 when the gallery has only five photos left: all five show, and the arrows page no more
		Path doc = new File(DATA, "photos/901.xml").toPath();
		byte[] full = Files.readAllBytes(doc);
		try {
			// The lookahead split keeps each <Photo> tag at the start of its part, so part 0 is
			// everything before the first photo and parts 1 to 5 are the first five photos;
			// copyOfRange(0, 6) keeps those, and the closing tag is added back.
			String[] parts = new String(full, "UTF-8").split("(?=<Photo>)");
			Files.write(doc, (String.join("", Arrays.copyOfRange(parts, 0, 6)) + "</Gallery>").getBytes("UTF-8"));
			// The titlebar right button reloads the gallery from the rewritten file.
			TwitterTest.titlebarRight(gallery).performClick();
			settle();
			// After the refresh the left arrow moves to group 1, which holds all five remaining
			// photos.
			gallery.findViewById(R.id.calendar_titlebar_arrows_left).performClick();
			assertEquals(5, thumbs(gallery));
			assertTrue(textOf(gallery).contains("Wings vs. Blackhawks"));
		} finally {
			// The original bytes go back even when an assertion fails, so other tests read the
			// full gallery.
			Files.write(doc, full);
		}

		// twelve or fewer photos: one page under the gallery's title, no arrows
		gallery = fromList(media, "Photos: Practice");
		assertTrue(textOf(gallery).contains("Practice"));
		assertEquals(5, thumbs(gallery));
		// INVISIBLE hides the arrow but keeps its space in the titlebar.
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.calendar_titlebar_arrows_right).getVisibility());
	}

	@Test
	public void videoPlaysTheItemsUrl() throws Exception {
		VideoPlayerActivity player = fromList(media(), "Postgame: Coach Babcock");
		// ShadowVideoView records the URI set on the view and the last playback call made on it;
		// START means start was called.
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player_activity_video));
		assertEquals("http://localhost:8642/video/601.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
