/*
 * Shows a settings screen for two values, the auto-refresh period and the article text size.
 * populateViews reads both from one private preferences file, then setupList builds a four-row
 * list of section headers and setting rows. Tapping a setting row opens a list picker with fixed
 * choices and the current value, tagged with a request code. onActivityResult sends the chosen
 * value to a setter, which copies it into static fields of other classes, saves it, and rebuilds
 * the list. The list field must exist before setupList runs, because setupList assigns its
 * adapter.
 */
package com.belravel.nhl.mobile.features.more.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nhl.mobile.features.gametracker.preview.PreviewActivity;
import com.belravel.nhl.mobile.features.gametracker.recap.RecapActivity;
import com.belravel.nhl.mobile.features.media.news.NewsActivity;
import com.belravel.nhl.mobile.features.statistics.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ApplicationSettingsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Auto-refresh period in milliseconds, where 0 is shown as "Off".
	 */
	private long updatePeriod;
	/**
	 * Article text size, which the picker offers from 12 to 20 in steps of 2.
	 */
	private int articleTextSize;

	private ListView list;
	private ApplicationSettingsAdapter listAdapter;

	/**
	 * Request codes tell onActivityResult which picker returned.
	 */
	private static final int REQUEST_AUTOREFRESH = 0;
	private static final int REQUEST_ARTICLE_TEXT_SIZE = 1;

	/* Prepared views function */
	@Override
	protected void populateViews()
	{
		// Populate preferences
		SharedPreferences preferences = super.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);

		// Falls back to 30000 ms, shown as "Every 30 seconds", when nothing is stored.
		updatePeriod = preferences.getLong("Autoupdate manager preference autorefresh period", 30000L);
		articleTextSize = preferences.getInt("Application settings preference article text size", NewsActivity.DEFAULT_ARTICLE_TEXT_SIZE);

		// The layout must be set before findViewById, and list must be found before setupList
		// assigns its adapter.
		setContentView(R.layout.list_loading_activity);

		list = (ListView)findViewById(R.id.list);
		list.setOnItemClickListener(this);

		setupList();
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Application Settings");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Header rows have type HEADER and fall to the default branch, and isEnabled already marks
		// them as not clickable.
		ApplicationSettingsRow row = listAdapter.itemAtIndex(position);

		switch (row.type)
		{
		case AUTOREFRESH:
			launchAutorefreshSettingsPicker();
			break;
		case ARTICLE_TEXT_SIZE:
			launchArticleTextSizeSettingsPicker();
			break;
		default:
			break;
		}
	}

	private void launchAutorefreshSettingsPicker()
	{
		// Each choice pairs a display label from getTimeString with the stored millisecond value,
		// e.g. 5*60*1000 gives 300000 ms labelled "Every 5 minutes".
		ArrayList<KeyValuePair<Long>> values = new ArrayList<KeyValuePair<Long>>();
		values.add(new KeyValuePair<Long>(getTimeString(0), 0l));
		values.add(new KeyValuePair<Long>(getTimeString(10*1000), 10*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(15*1000), 15*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(30*1000), 30*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(60*1000), 60*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(5*60*1000), 5*60*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(15*60*1000), 15*60*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(30*60*1000), 30*60*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(60*60*1000), 60*60*1000l));

		/* Start list picker activity */
		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra("List pick activity extra values", values);
		// The current value is boxed as a Long, the same type as the choice values.
		intent.putExtra("List pick activcity extra current value", Long.valueOf(updatePeriod));
		intent.putExtra("List pick activity extra title", "Auto-refresh Period");
		// The request code comes back to onActivityResult, which routes the result to
		// setAutorefreshPeriod.
		super.startActivityForResult(intent, REQUEST_AUTOREFRESH);
	}

	private void launchArticleTextSizeSettingsPicker()
	{
		// Labels come from getArticleTextSizeString, whose five cases match these five sizes.
		ArrayList<KeyValuePair<Integer>>  values = new ArrayList<KeyValuePair<Integer>> ();
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(12), 12));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(14), 14));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(16), 16));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(18), 18));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(20), 20));

		Intent intent = new Intent(this, ListPickActivity.class);
		intent.putExtra("List pick activity extra values", values);
		intent.putExtra("List pick activcity extra current value", Integer.valueOf(articleTextSize));
		intent.putExtra("List pick activity extra title", "Article Text Size");
		super.startActivityForResult(intent, REQUEST_ARTICLE_TEXT_SIZE);
	}

	/**
	 * Callback for when a child activity returns a result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result is applied only when it is RESULT_OK, so a cancelled pick leaves the setting as
		// it was. Unknown request codes are ignored.
		switch(requestCode)
		{
		case REQUEST_AUTOREFRESH:
			if (resultCode == Activity.RESULT_OK)
			{
				// The chosen value comes back as a Serializable and is cast to the type that was
				// put in the choice list.
				Long value = (Long)data.getSerializableExtra("List pick activcity extra raturn value");
				setAutorefreshPeriod(value);
			}
			break;
		case REQUEST_ARTICLE_TEXT_SIZE:
			if (resultCode == Activity.RESULT_OK)
			{
				Integer value = (Integer)data.getSerializableExtra("List pick activcity extra raturn value");
				setArticleTextSize(value);
			}
			break;
		}
	}

	private void setAutorefreshPeriod(long period)
	{
		updatePeriod = period;
		// Also copied to a public static field on AutoupdateManager, which is shared across the
		// process.
		AutoupdateManager.AUTOUPDATE_PERIOD = updatePeriod;

		SharedPreferences preferences = getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong("Autoupdate manager preference autorefresh period", updatePeriod);
		// commit writes synchronously, so the new period is stored before the list is rebuilt.
		edit.commit();

		// Rebuilding the list makes the auto-refresh row show the new label.
		setupList();
	}

	private void setArticleTextSize(int size)
	{
		articleTextSize = size;
		// The same size goes to static fields on four activity classes.
		NewsActivity.ARTICLE_TEXT_SIZE = size;
		RecapActivity.ARTICLE_TEXT_SIZE = size;
		PreviewActivity.ARTICLE_TEXT_SIZE = size;
		PlayerActivity.ARTICLE_TEXT_SIZE = size;

		// The text size is stored in the same preferences file as the period, which is where
		// populateViews reads it.
		SharedPreferences preferences = getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("Application settings preference article text size", articleTextSize);
		edit.commit();

		setupList();
	}

	private void setupList()
	{
		String timeString = getTimeString(updatePeriod);

		// Rows in order are a header, the auto-refresh row, a header, and the text-size row. A new
		// adapter replaces the old one on each call.
		listAdapter = new ApplicationSettingsAdapter(this, new ArrayList<ApplicationSettingsRow>(Arrays.asList(new ApplicationSettingsRow[]{
				new ApplicationSettingsRow("AUTO-REFRESH SETTINGS"),
				new ApplicationSettingsRow("Auto-Refresh Rate", timeString, ApplicationSettingsRow.Type.AUTOREFRESH),
				new ApplicationSettingsRow("TEXT SETTINGS"),
				new ApplicationSettingsRow("Article Text Size", getArticleTextSizeString(articleTextSize), ApplicationSettingsRow.Type.ARTICLE_TEXT_SIZE),
		})));

		list.setAdapter(listAdapter);
	}

	private static String getArticleTextSizeString(int size)
	{
		// A size with no matching case keeps this empty string, so its row shows no label.
		String string = "";
		switch(size)
		{
		case 12:
			string = "Small"; break;
		case 14:
			string = "Medium"; break;
		case 16:
			string = "Large"; break;
		case 18:
			string = "Extra Large"; break;
		case 20:
			string = "Giant"; break;
		}
		return string;
	}

	private static String getTimeString(long milliseconds)
	{
		String times;
		// Integer division drops the part below a second, e.g. 1500 ms gives 1 second and "Every
		// second".
		long seconds = milliseconds/1000;

		// 0 means off
		if (seconds == 0)
			times = "Off";

		// Just one second
		else if (seconds == 1)
			times = "Every second";

		// Less than a minute
		else if (seconds < 60)
			times = "Every " + seconds + " seconds";

		// Minutes
		else
		{
			// E.g. 300000 ms gives 300 seconds, then 5 minutes, then "Every 5 minutes".
			long minutes = seconds/60;

			// Just one minute
			if (minutes == 1)
				times = "Every minute";

			// Less than an hour
			else if (minutes < 60)
				times = "Every " + minutes + " minutes";

			// Hours
			else
			{
				// E.g. 90 minutes gives 1 hour and "Every hour", and 150 minutes gives 2 and
				// "Every 2 hours".
				long hours = minutes/60;

				// 60-119 minutes
				if (hours == 1)
					times = "Every hour";
				// more than 1 hour
				else
					times = "Every " + hours + " hours";
			}
		}
		return times;
	}

	private class ApplicationSettingsAdapter extends ArrayListAdapter<ApplicationSettingsRow>
	{
		public ApplicationSettingsAdapter(Context context, ArrayList<ApplicationSettingsRow> items)
		{
			super(context, items);
		}

		@Override
		protected View getView(View convertView, ApplicationSettingsRow row, int position)
		{
			// Picks the header layout or the value layout by row type. A type with no case returns
			// convertView unchanged.
			switch(row.type)
			{
			case HEADER:
				convertView = getHeaderRow(convertView, row);
				break;
			case AUTOREFRESH:
			case ARTICLE_TEXT_SIZE:
				convertView = getSettingRow(convertView, row);
				break;
			default:
				break;
			}
			return convertView;
		}

		private View getSettingRow(View convertView, ApplicationSettingsRow row)
		{
			// A new view is inflated only when none is passed in for reuse.
			if (convertView == null)
			{
				convertView = inflate.inflate(R.layout.application_settings_row_value, null);
			}

			// Fills the label and current-value text views from the row.
			format.formatTextView(convertView, R.id.application_settings_row_value_header, row.header);
			format.formatTextView(convertView, R.id.application_settings_row_value_value, row.value);

			return convertView;
		}

		private View getHeaderRow(View convertView, ApplicationSettingsRow row)
		{
			if (convertView == null)
			{
				convertView = inflate.inflate(R.layout.list_item_header_simple, null);
			}

			format.formatTextView(convertView, R.id.list_item_header_simple_header, row.header);
			return convertView;
		}

		@Override
		public boolean isEnabled(ApplicationSettingsRow row)
		{
			// Only the two setting types are clickable, so header rows stay disabled.
			boolean enabled = false;
			switch(row.type)
			{
			case AUTOREFRESH:
			case ARTICLE_TEXT_SIZE:
				enabled = true;
				break;
			default:
				break;
			}
			return enabled;
		}
	}

	/**
	 * Holds one list row. The header-only constructor leaves value null and sets type HEADER.
	 */
	private static class ApplicationSettingsRow
	{
		public enum Type
		{
			HEADER,
			AUTOREFRESH,
			ARTICLE_TEXT_SIZE
		}

		public String header;
		public String value;
		public Type type;

		public ApplicationSettingsRow (String header)
		{
			this.header = header;
			this.type = Type.HEADER;
		}

		public ApplicationSettingsRow(String header, String value, Type t)
		{
			this.header = header;
			this.value = value;
			this.type = t;
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		// Gives the analytics resource id for this screen.
		return R.string.analytics_res_major_settings_app;
	}

}
