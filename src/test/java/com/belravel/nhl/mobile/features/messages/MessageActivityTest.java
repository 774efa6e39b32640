/*
 * Checks the message inbox from Home's prompt through reading, opening and deleting. A stored
 * install date, written before Home launches, makes the feed's messages count as new, so Home
 * shows its prompt. The first inbox's ListView is held and read again after other activities are
 * launched, so the checks rely on that activity staying alive. In edit mode a row click deletes
 * that row.
 */
package com.belravel.nhl.mobile.features.messages;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.facebook.android.R;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.features.web.WebActivity;

public class MessageActivityTest extends AppTest {

	/** The inbox lists the messages, opens one on the web; deleting them all leaves the placeholder row. */
	@Test
	public void listOpenDelete() throws Exception {
		// The app was installed before the feed's messages were sent.
		RuntimeEnvironment.getApplication().getSharedPreferences(MessageActivity.PREFS_FILE_NAME, 0).edit()
				.putString(MessageActivity.PREF_ORIGINAL_DATE, "1293840000000").commit();
		// Home is launched only after the date is stored, so it reads it.
		HomeActivity home = launchHome();
		home.findViewById(R.id.home_activity_message_prompt_go).performClick();
		MessageActivity inbox = follow(home);
		// The inbox list fills asynchronously, so it must settle before its text is read.
		settle();
		ListView list = (ListView) inbox.findViewById(R.id.list);
		// Each message is shown as a date line, a title line and one more line, which `.*` accepts
		// whatever it holds.
		assertTrue(listText(list).matches("Saturday, March 26, 2011\nPlayoff tickets on sale Friday\n.*\nSunday, March 27, 2011\nFan appreciation night\n.*\n"));

		// Once read, Home no longer offers them; the menu still opens the inbox.
		HomeActivity later = launchHome();
		// Viewing the inbox marked the messages read, so a new Home hides the whole prompt row.
		assertEquals(View.GONE, later.findViewById(R.id.home_activity_message_prompt).getVisibility());
		MessageActivity again = fromMenu(later, "Messages");
		// The menu's inbox must show exactly the rows of the first inbox.
		assertEquals(listText(list), listText((ListView) again.findViewById(R.id.list)));

		WebActivity page = fromList(inbox, "Fan appreciation night");
		assertEquals("http://localhost:8642/messages/312.html", page.getIntent().getStringExtra(WebActivity.EXTRA_URL));

		withText(inbox.getWindow().getDecorView(), "Edit").performClick();
		// Both deletions click position 0: after the first row is removed, the second message
		// moves up to position 0.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		// The second Edit click leaves edit mode; with both rows gone, the adapter shows its
		// placeholder row.
		withText(inbox.getWindow().getDecorView(), "Edit").performClick();
		assertEquals("No messages\n", listText(list));
	}
}
