/*
 * Walks the gametracker screens as a user would, from the schedule to box score, preview, recap,
 * ice tracker and player stats, checking texts, labels and filters on each. tab moves between the
 * titlebar segments, each tap replacing the current screen with the next. share drives the
 * titlebar's share popup by the label of the choice. shareReachesServices runs every share choice
 * in turn and checks the email and SMS texts, and that Facebook and Twitter both refuse without a
 * linked account. Rows are drawn through the list adapter, so rows beyond the visible part of a
 * list can still be read. shown counts the rink's drawn events through reflection.
 */
package com.belravel.nhl.mobile.features.gametracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.facebook.android.R;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.gametracker.icetracker.IcetrackerActivity;
import com.belravel.nhl.mobile.features.gametracker.players.GamePlayerActivity;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapActivity;
import com.belravel.nhl.mobile.features.live.LiveVideoActivity;
import com.belravel.nhl.mobile.features.live.highlights.HighlightActivity;

/**
 * Gametracker jobs, from Home's navigation menu on the stand-in's documents: the final game
 * 2010021128 (Nashville 3, Detroit 4 in overtime) and the upcoming games 2010021129 and 2010021130
 * (whose preview is not written yet).
 */
public class GametrackerJobsTest extends AppTest {

	private static <T extends Activity> T tab(Activity from, int tab) throws Exception {
		from.findViewById(tab).performClick();
		// Tapping a segment finishes the current screen, so segments replace one another rather
		// than stacking up, and the next screen is followed only after that is confirmed.
		assertTrue(from.isFinishing());
		T next = follow(from);
		// The next screen is settled before it is returned, so callers can read its views at once.
		settle();
		return next;
	}

	/** Taps the titlebar's share button, then the popup's choice (Email, Text Message, Facebook, Twitter). */
	private static void share(Activity a, String choice) throws Exception {
		((ViewGroup) a.findViewById(Titlebar.RESOURCE_ID_VIEW_LEFT)).getChildAt(0).performClick();
		settle();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share", shadowOf(popup).getTitle().toString());
		CharSequence[] items = shadowOf(popup).getItems();
		// The choice is found by its label rather than a fixed index; a label not in the list
		// clicks nothing, and the checks that follow then fail.
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().equals(choice))
				shadowOf(popup).clickOnItem(i);
		settle();
	}

	private static String label(Activity a) {
		return ((Button) a.findViewById(R.id.gametracker_activity_titlebar_segmented_article)).getText().toString();
	}

	/** The row views of a list as its adapter draws them. */
	private static View row(ListView list, int position) {
		// Passing null as convertView makes the adapter build a fresh row, whether or not that
		// position is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of every row of a list, drawn by its adapter (the screen shows only the first few). */
	private static String listText(Activity a, int listId) {
		return listText((ListView) a.findViewById(listId));
	}

	/** Shares by each choice; Facebook and Twitter can't be reached: no account is linked, so each offers to link one. */
	private static void shareReachesServices(Activity a, String text, String twitterPrefix) throws Exception {
		share(a, "Email");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The email goes out through a chooser, so the send intent is the one wrapped in the
		// chooser's EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));
		share(a, "Text Message");
		// The text message carries the same text, in the sms_body extra.
		assertEquals(text, shadowOf(a).getNextStartedActivity().getStringExtra("sms_body"));
		share(a, "Facebook");
		assertEquals("Not authorized", popupTitle());
		share(a, "Twitter");
		TwitterPostActivity tweet = follow(a);
		assertTrue(textOf(tweet).contains(twitterPrefix));
		// Posting the prefilled tweet with no stored account ends in the same Not authorized popup
		// as Facebook.
		withText(tweet.getWindow().getDecorView(), "Post").performClick();
		settle();
		assertEquals("Not authorized", popupTitle());
	}

	@Test
	public void scheduleOpensBoxScoreOfFinalGameAndPreviewOfOthers() throws Exception {
		Activity schedule = fromMenu(launchHome(), "Gametracker");
		String text = listText(schedule, R.id.list);
		// The list text is passed as the assertion message, so a failure shows the whole list.
		assertTrue(text, text.contains("Final") && text.contains("Upcoming") && text.contains("St. Louis") && text.contains("Chicago"));
		// Rows are chosen by their text: the final game's result opens the box score, and an
		// upcoming game's start time opens the preview.
		BoxScoreActivity box = fromList(schedule, "Final/OT 3-4");
		assertTrue(textOf(box).contains("Nashville"));
		PreviewActivity preview = fromList(schedule, "8:00 PM ET");
		assertTrue(textOf(preview).contains("Red Wings visit Blues"));
	}

	@Test
	public void previewSharesAndUnwrittenPreviewIsRefused() throws Exception {
		Activity schedule = fromMenu(launchHome(), "Gametracker");
		PreviewActivity preview = fromList(schedule, "8:00 PM ET");
		assertTrue(textOf(preview).contains("four-game winning streak"));
		assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_image).getVisibility());
		shareReachesServices(preview, "Red Wings at Blues, 8:00 PM ET. Preview: http://redwings.nhl.com/gametracker/2010021129",
				"Preview: #RedWings at Blues");

		// The 7:30 PM game has no written preview, and its share button brings up Preview
		// Unavailable instead of the share choices.
		PreviewActivity unwritten = fromList(schedule, "7:30 PM ET");
		assertTrue(textOf(unwritten).contains("The preview for this game is not available yet."));
		((ViewGroup) unwritten.findViewById(Titlebar.RESOURCE_ID_VIEW_LEFT)).getChildAt(0).performClick();
		settle();
		assertEquals("Preview Unavailable", popupTitle());
	}

	@Test
	public void recapFromBoxScoreArticleTabShares() throws Exception {
		BoxScoreActivity box = fromList(fromMenu(launchHome(), "Gametracker"), "Final/OT 3-4");
		// For a final game, the article segment leads to the recap.
		RecapActivity recap = tab(box, R.id.gametracker_activity_titlebar_segmented_article);
		String text = textOf(recap);
		assertTrue(text, text.contains("Zetterberg wins it in overtime") && text.contains("Shea Weber") && text.contains("32 saves"));
		assertEquals(View.VISIBLE, recap.findViewById(R.id.recap_image).getVisibility());
		shareReachesServices(recap, "Red Wings 4, Predators 3 (OT). Recap: http://redwings.nhl.com/gametracker/2010021128",
				"Recap: #RedWings 4, Predators 3 (OT)");
	}

	@Test
	public void tabsSwitchBetweenArticleBoxAndIce() throws Exception {
		Activity schedule = fromMenu(launchHome(), "Gametracker");
		PreviewActivity preview = fromList(schedule, "8:00 PM ET");
		BoxScoreActivity box = tab(preview, R.id.gametracker_activity_titlebar_segmented_box);
		assertTrue(textOf(box).contains("St. Louis"));
		// From an upcoming game's box score, the article segment is labelled Preview, while for
		// the final game below it reads Recap.
		assertEquals("Preview", label(box));
		IcetrackerActivity ice = tab(box, R.id.gametracker_activity_titlebar_segmented_ice);
		// The ice segment shows as selected on the screen it opened.
		assertTrue(ice.findViewById(R.id.gametracker_activity_titlebar_segmented_ice).isSelected());
		assertTrue(textOf(ice).contains("St. Louis"));
		// Going back through the article segment opens the preview again, because the game is
		// still upcoming.
		PreviewActivity back = tab(ice, R.id.gametracker_activity_titlebar_segmented_article);
		assertTrue(textOf(back).contains("Red Wings visit Blues"));

		BoxScoreActivity finalBox = fromList(schedule, "Final/OT 3-4");
		assertEquals("Recap", label(finalBox));
	}

	@Test
	public void boxScoreOpensPlayersAndReplays() throws Exception {
		BoxScoreActivity box = fromList(fromMenu(launchHome(), "Gametracker"), "Final/OT 3-4");
		String text = listText(box, R.id.list);
		assertTrue(text, text.contains("Final/OT") && text.contains("Replays (3)") && text.contains("Power play") && text.contains("Overtime")
				&& text.contains("Johan Franzen (PP) from Henrik Zetterberg"));
		// Row 0 is the score row, which carries both the players button and the replays button.
		View score = row((ListView) box.findViewById(R.id.list), 0);
		score.findViewById(R.id.box_score_row_score_button_players).performClick();
		GamePlayerActivity players = follow(box);
		settle();
		assertTrue(textOf(players).contains("Henrik Zetterberg"));
		// The same row's video button starts the highlights screen for this game id rather than
		// playing a video itself.
		score.findViewById(R.id.box_score_row_score_button_video).performClick();
		Intent replays = shadowOf(box).getNextStartedActivity();
		assertEquals(HighlightActivity.class.getName(), replays.getComponent().getClassName());
		assertEquals("2010021128", replays.getStringExtra(LiveVideoActivity.EXTRA_GAME_ID));
	}

	/** How many events the rink draws. */
	@SuppressWarnings("unchecked")
	private static int shown(IcetrackerActivity ice) throws Exception {
		Field icons = AbsoluteIconView.class.getDeclaredField("icons");
		// icons is a private field of AbsoluteIconView, so it is read through reflection; if that
		// field were renamed, getDeclaredField would throw NoSuchFieldException.
		icons.setAccessible(true);
		int n = 0;
		// Only icons marked visible are counted, because events that are filtered out stay in the
		// list as hidden icons.
		for (AbsoluteIconView.Icon icon : (List<AbsoluteIconView.Icon>) icons.get(ice.findViewById(R.id.icetracker_rink)))
			if (icon.visible)
				n++;
		return n;
	}

	@Test
	public void icetrackerFiltersByTypePeriodAndTeam() throws Exception {
		BoxScoreActivity box = fromList(fromMenu(launchHome(), "Gametracker"), "Final/OT 3-4");
		IcetrackerActivity ice = tab(box, R.id.gametracker_activity_titlebar_segmented_ice);
		TextView counter = (TextView) ice.findViewById(R.id.icetracker_counter);
		assertTrue(textOf(ice).contains("Nashville"));
		// With no filter, the counts of 8 and 6 match the 14 icons drawn on the rink.
		assertEquals("DET 8   NSH 6", counter.getText().toString());
		assertEquals(14, shown(ice));
		// The hits filter brings the counts to 2 and 3, and adding the third-period filter brings
		// them to 1 and 2, three icons in all.
		ice.findViewById(R.id.icetracker_button_hits).performClick();
		assertEquals("DET 2   NSH 3", counter.getText().toString());
		ice.findViewById(R.id.icetracker_button_third).performClick();
		assertEquals("DET 1   NSH 2", counter.getText().toString());
		assertEquals(3, shown(ice));
		// The home filter's label is confirmed before the button is tapped, and the tap then
		// leaves one event drawn.
		withText(ice.findViewById(R.id.icetracker_button_home), "Nashville");
		ice.findViewById(R.id.icetracker_button_home).performClick();
		assertEquals(1, shown(ice));
		// The final game went to overtime, so its OT button is enabled, unlike the one for the
		// upcoming game.
		assertTrue(ice.findViewById(R.id.icetracker_button_ot).isEnabled());
	}

	@Test
	public void playerStatsToggleTeamsAndCycleColumns() throws Exception {
		BoxScoreActivity box = fromList(fromMenu(launchHome(), "Gametracker"), "Final/OT 3-4");
		row((ListView) box.findViewById(R.id.list), 0).findViewById(R.id.box_score_row_score_button_players).performClick();
		GamePlayerActivity players = follow(box);
		settle();
		String home = listText(players, R.id.game_player_activity_list);
		// The home team's list is shown first, so no away player should appear in it yet.
		assertTrue(home, home.contains("Henrik Zetterberg") && home.contains("Jimmy Howard") && !home.contains("Shea Weber"));
		// The goalies' single stat group hides the column button and caret; their title and names still get room.
		ListView list = (ListView) players.findViewById(R.id.game_player_activity_list);
		// Each pair holds a row position and the cell in that row that must get a width: row 4 is
		// the goalies' header and row 5 their first stat row.
		for (int[] cell : new int[][] { { 4, R.id.stats_group_header_cell_header }, { 5, R.id.stats_group_stat_cell_name } }) {
			View goalies = row(list, cell[0]);
			// Rows drawn through the adapter are never laid out, so each one is measured at the
			// list's width and laid out by hand before its widths are read.
			goalies.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			goalies.layout(0, 0, goalies.getMeasuredWidth(), goalies.getMeasuredHeight());
			assertTrue(goalies.findViewById(cell[1]).getWidth() > 0);
		}
		// The away button's label is confirmed and the button is tapped, then tapped again below,
		// and the list that follows shows the away team.
		withText(players.findViewById(R.id.game_player_activity_button_away), "Nashville").performClick();
		players.findViewById(R.id.game_player_activity_button_away).performClick();
		String away = listText(players, R.id.game_player_activity_list);
		// The value 27:12 is absent at first, because the skaters start on a column that doesn't
		// show it.
		assertTrue(away, away.contains("Shea Weber") && away.contains("Pekka Rinne") && !away.contains("27:12"));
		StatGroupHeaderCell skaters = (StatGroupHeaderCell) row((ListView) players.findViewById(R.id.game_player_activity_list), 0);
		// Stepping the skaters header's column button moves to the next column, which shows SOG
		// and the 27:12 value.
		skaters.columnButton.performClick();
		away = listText(players, R.id.game_player_activity_list);
		assertTrue(away, away.contains("SOG") && away.contains("27:12"));
	}
}
