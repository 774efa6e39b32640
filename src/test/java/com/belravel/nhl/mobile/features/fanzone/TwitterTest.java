/*
 * Exercises the fan zone Twitter screens and the parsing rules of TwitterData. The feed test opens
 * a tweet, then posts twice: once with no stored account and once after linkTwitter has written an
 * account into shared preferences. Because the account lives in preferences, every post made after
 * linkTwitter in the same test counts as authorized. titlebarRight is public and static so that
 * other screens' tests can reach the titlebar's right-hand button the same way.
 */
package com.belravel.nhl.mobile.features.fanzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.facebook.android.R;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.fanzone.twitter.TwitterActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.data.TwitterData;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.tweet.TweetActivity;
import com.belravel.nhl.mobile.features.fanzone.twitter.tweet.TweetData;

public class TwitterTest extends AppTest {

	/** The button a screen put on the right of its titlebar. */
	public static View titlebarRight(Activity a) {
		// Only the first child is taken, so the helper expects each screen to put a single view in
		// the right frame.
		return ((ViewGroup) a.findViewById(R.id.titlebar_view_right)).getChildAt(0);
	}

	/** A Twitter account linked earlier, as TwitterSettings stores it. */
	public static void linkTwitter() {
		// Mode 0 is MODE_PRIVATE, and commit rather than apply writes synchronously, so the next
		// click already sees the stored account.
		RuntimeEnvironment.getApplication().getSharedPreferences("twitter settings preferences", 0).edit()
				.putInt("twitter settings pref auth state", 2).putString("twitter settings pref auth token", "token")
				.putString("twitter settings pref auth secret", "secret").putString("twitter settings pref user name", "wingsfan").commit();
	}

	/** The feed, one tweet, and a post, refused without an account and failing where Twitter can't be reached. */
	@Test
	public void feedTweetAndPost() throws Exception {
		Activity fanZone = fromMenu(launchHome(), "Fan Zone");
		TwitterActivity feed = fromList(fanZone, "Twitter");
		waitFor(() -> textOf(feed).contains("HockeytownCafe"));
		assertTrue(textOf(feed).contains("DetroitRedWings\nPuck drop"));

		TweetActivity tweet = fromList(feed, "Jimmy Howard");
		// The tweet screen's text is compared whole, header and trailing newline included, so any
		// extra or reordered line fails the test.
		assertEquals("Tweet\nRedWingsPR\nJimmy Howard will start in goal tonight.\n3 hours ago\n", textOf(tweet));

		titlebarRight(feed).performClick();
		TwitterPostActivity post = follow(feed);
		// The post screen is still unlinked here, which the Not authorized popup confirms.
		titlebarRight(post).performClick();
		settle();
		assertEquals("Not authorized", popupTitle());

		linkTwitter();
		// The post screen is opened again after linking, so the new one starts with the stored
		// account.
		titlebarRight(feed).performClick();
		TwitterPostActivity linked = follow(feed);
		((EditText) linked.findViewById(R.id.twitter_post_input)).setText("Let's go Red Wings");
		titlebarRight(linked).performClick();
		// Only the error popup is awaited; no posted text is checked.
		waitFor(() -> "Error posting tweet".equals(popupTitle()));
	}

	/** Only Tweet elements make tweets, in document order; a tweet travels without its image. */
	@Test
	public void twitterDataRules() throws Exception {
		// The YinzNode and Trend siblings sit between and around the Tweet elements, so getting
		// two tweets, with the second at index 1, shows that other children are skipped and order
		// is kept.
		TwitterData data = new TwitterData(NodeFactory.nodeFromBytes(("<Twitter><YinzNode/>"
				+ "<Tweet><User>a</User><Content>first</Content><Time>1</Time><ImageUrl>u</ImageUrl></Tweet><Trend/>"
				+ "<Tweet><User>b</User><Content>second</Content><Time>2</Time><ImageUrl>v</ImageUrl></Tweet></Twitter>").getBytes()));
		assertEquals(2, data.size());
		assertEquals("second", data.get(1).content);

		data.get(0).image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Writing a copy of a tweet whose bitmap is set must not throw; a NotSerializableException
		// here would fail the test.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new TweetData(data.get(0)));
	}
}
