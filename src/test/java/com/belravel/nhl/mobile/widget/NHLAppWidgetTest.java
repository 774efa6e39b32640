/*
 * Exercises the home-screen widget through broadcasts alone: widget ids are bound to the
 * NHLAppWidget provider, enable, update and disable broadcasts are sent, and the result is read
 * from the views the shadow widget manager holds. Progress is measured by counting widget feed
 * requests against a baseline, since each update, refresh or toggle should add exactly one.
 * WidgetData parsing is also checked directly. One test rewrites the widget document for each
 * state and restores it afterwards.
 */
package com.belravel.nhl.mobile.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.facebook.android.R;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.home.HomeActivity;
import com.belravel.nhl.mobile.widget.data.WidgetData;

public class NHLAppWidgetTest extends AppTest {

	/**
	 * Counts the GET requests whose path starts with /widget among the logged request lines.
	 * Callers compare this with a count taken earlier, so fetches made before the test don't
	 * matter.
	 */
	private static long loads() throws Exception {
		return requests().stream().filter(l -> l.startsWith("GET /widget")).count();
	}

	/**
	 * With the app's process started for the widget alone: a placed widget shows the game; its update
	 * service, refresh and the autoupdate toggle fetch again; after a restart it follows the stored Auto
	 * choice; the app button opens home; removing it stops the refreshes.
	 */
	@Test
	public void widgetOnHomeScreen() throws Exception {
		Application app = newProcess();
		ComponentName provider = new ComponentName(app, NHLAppWidget.class);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		widgets.bindAppWidgetId(7, provider);
		// Baseline taken before the first broadcast. Each step below waits for exactly one more
		// fetch, e.g. loads + 1 after the first update.
		long loads = loads();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7 }));
		waitFor(() -> loads() == loads + 1);
		settle();
		// Looks up each expected text of the game layout in the view bound to id 7.
		View view = widgets.getViewFor(7);
		for (String s : new String[] { "12:34", "2nd", "CHI", "SOG 17" })
			withText(view, s);
		// The update started WidgetUpdateService. The test runs it itself with that same intent,
		// then idles the main looper for 30 seconds, so work the service posts with a delay has
		// run before the second fetch is awaited.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(WidgetUpdateService.class, service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> loads() == loads + 2);

		// Clicks go to the view rendered first, whose buttons still act. Visibility is read later
		// from a fresh getViewFor, which returns the view last rendered.
		view.findViewById(R.id.widget_button_refresh).performClick();
		waitFor(() -> loads() == loads + 3);
		view.findViewById(R.id.widget_button_auto_on).performClick();
		waitFor(() -> loads() == loads + 4);
		settle();
		// settle comes before these checks so that the service stop and the new layout are already
		// in place when auto_on is found GONE.
		assertEquals(service.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		assertEquals(View.GONE, widgets.getViewFor(7).findViewById(R.id.widget_button_auto_on).getVisibility());
		view.findViewById(R.id.widget_button_auto_off).performClick();
		waitFor(() -> loads() == loads + 5);
		settle();

		// The last click was auto_off, so after this restart auto_on must be VISIBLE again on the
		// next update.
		newProcess();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7 }));
		waitFor(() -> loads() == loads + 6);
		settle();
		assertEquals(View.VISIBLE, widgets.getViewFor(7).findViewById(R.id.widget_button_auto_on).getVisibility());

		view.findViewById(R.id.widget_button_app).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Removing the last widget stops the refreshes
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// An alarm is pending while a widget exists; it must be gone after DISABLED.
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		while (shadowOf(app).getNextStoppedService() != null);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
		settle();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals(service.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
	}

	/** WidgetData: state code and period; the sections the feed has are read, the others stay null. */
	@Test
	public void statesAndSections() {
		// parse wraps each fragment as <Widget><State>...</Widget>, so every string starts inside
		// the State element.
		WidgetData off = parse("OFFSEASON</State><UpdatePeriod>0</UpdatePeriod><Media><Headline>Draft</Headline></Media>");
		assertEquals(WidgetData.State.OFFSEASON, off.state);
		assertEquals("Draft", off.mediaData.headline);
		assertNull(off.gameData);
		assertNull(off.previewData);
		// An empty Line2 element is accepted next to a filled Line1.
		WidgetData preview = parse("PREVIEW</State><UpdatePeriod>3600000</UpdatePeriod><Preview><Line1><Segment3>FSD</Segment3></Line1><Line2/></Preview>");
		assertEquals(WidgetData.State.PREVIEW, preview.state);
		assertEquals(3600000, preview.updatePeriod);
		assertEquals("FSD", preview.previewData.line1.segment3);
		assertNull(preview.mediaData);
	}

	/** Each state the feed gives shows its own layout (the stand-in serves each in turn); only GAME keeps the update service. */
	@Test
	public void layoutByState() throws Exception {
		Application app = newProcess();
		ComponentName provider = new ComponentName(app, NHLAppWidget.class);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		widgets.bindAppWidgetId(8, provider);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		// Rewriting widget.xml under DATA changes what the next update shows. The original bytes
		// are kept first and written back in finally, so later tests see the game document again.
		Path doc = new File(DATA, "widget.xml").toPath();
		byte[] game = Files.readAllBytes(doc);
		String[][] states = {
				{ "OFFSEASON</State><UpdatePeriod>0</UpdatePeriod><Media><Description>Picks 1-7</Description><Headline>Draft day</Headline><Team>DET</Team></Media>", "Draft day" },
				{ "PREVIEW</State><UpdatePeriod>0</UpdatePeriod><Preview><Stat>45-22-9</Stat><Team>DET</Team><Line1><Segment1>Tonight</Segment1><Segment2>7:30</Segment2><Segment3>FSD</Segment3></Line1>"
						+ "<Line2><Segment1>at</Segment1><Segment2>STL</Segment2><Segment3>KMOX</Segment3></Line2></Preview>", "KMOX" },
				{ "FINAL</State><UpdatePeriod>0</UpdatePeriod><Game><State1>Final</State1><State2>OT</State2><AwayTeam TriCode=\"NSH\"><Score>3</Score><Stat>SOG 30</Stat></AwayTeam>"
						+ "<HomeTeam TriCode=\"DET\"><Score>4</Score><Stat>SOG 35</Stat></HomeTeam></Game>", "SOG 35" } };
		try {
			for (String[] state : states) {
				Files.write(doc, ("<Widget><State>" + state[0] + "</Widget>").getBytes("UTF-8"));
				app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 8 }));
				// Waits until the view for id 8 exists and holds the text that only this state's
				// layout shows, e.g. the Line2 Segment3 text for PREVIEW.
				waitFor(() -> widgets.getViewFor(8) != null && find(widgets.getViewFor(8), state[1]) != null);
				// Each of these states stops the update service, one stop per state.
				assertEquals(WidgetUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			}
		} finally {
			Files.write(doc, game);
		}
	}

	private static WidgetData parse(String xml) {
		// getBytes uses the platform charset, which is enough for these ASCII fragments.
		return new WidgetData(NodeFactory.nodeFromBytes(("<Widget><State>" + xml + "</Widget>").getBytes()));
	}
}
