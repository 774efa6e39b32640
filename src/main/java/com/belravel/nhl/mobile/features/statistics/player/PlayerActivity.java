/*
 * Player detail screen that loads one player by the id passed in the intent. It parses the result
 * into a PlayerData and lays it out as a single flat list of rows plus a set of header text views.
 * A segmented title bar switches between the stats list and a notes view. A share button opens a
 * popup whose choices end in the email, SMS, Facebook or Twitter methods, all of which read the
 * loaded data. Tapping a stat group header moves that group and its rows to the next column
 * together.
 */
package com.belravel.nhl.mobile.features.statistics.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nhl.mobile.features.gametracker.boxscore.BoxScoreActivity;
import com.belravel.nhl.mobile.features.media.photos.PhotoThumbsActivity;
import com.belravel.nhl.mobile.features.more.social.facebook.FacebookManager;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerData;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerRecentGameStats;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerSeasonStats;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerStatSection;
import com.belravel.nhl.mobile.features.statistics.player.data.RecentGameStats;
import com.belravel.nhl.mobile.features.statistics.player.list.PlayerAdapter;
import com.belravel.nhl.mobile.features.statistics.player.list.PlayerRow;

import java.util.ArrayList;

public class PlayerActivity extends ListLoadingActivity<PlayerRow> implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener, ImageCache.ImageCacheListener, PlayerRow.PlayerButtonListener, Shareable
{
	/**
	 * Intent extra key for the player id. The id read from it is used as the loading id and as the
	 * analytics minor string.
	 */
	public static final String EXTRA_ID = "Player activity extra player id";
	
	/**
	 * Text size in dip applied to the header text views, with the name two units larger. For
	 * example, a value of 14 gives 16 for the name.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	private PlayerData data;
	private String playerId;
	private View statsView;
	private View notesView;
	private View buttonNotes;
	private View buttonStats;
	private View buttonShare;
	/**
	 * Which segment is shown. onCreate always sets it to Stats, and it is not written to saved
	 * state, so a recreated activity opens on Stats.
	 */
	private State state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = super.getIntent();
		playerId = intent.getStringExtra(EXTRA_ID);
		// Both fields are set before super.onCreate so they are ready for any hook the base class
		// invokes during creation, such as getLoadingId.
		state = State.Stats;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		super.populateViews();
		
		// The stats view is the list itself, so choosing Notes hides the whole list.
		statsView = list;
		notesView = findViewById(R.id.player_notes);
	}
	
	@Override
	protected void populateTitlebar()
	{
		View v=inflate.inflate(R.layout.player_activity_titlebar_segmented, null);
		titlebar.setCenterView(v);
		
		buttonNotes=v.findViewById(R.id.player_activity_titlebar_segmented_notes);
		buttonNotes.setOnClickListener(this);
		buttonStats=v.findViewById(R.id.player_activity_titlebar_segmented_stats);
		buttonStats.setOnClickListener(this);
		
		buttonShare = titlebar.setLeftImageButton(R.drawable.titlebar_button_icon_share2, this);
		
		setSegmentedState();
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_PLAYER;
	}
	
	@Override
	protected String getLoadingId()
	{
		return playerId;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new PlayerData(node);
	}
	
	@Override
	protected void populate() 
	{
		/*
		 * Populate list
		 */
		ArrayList<PlayerRow> rows = new ArrayList<PlayerRow>();
		
		// The player card row always comes first; it carries the photos flag and this activity as
		// its button listener.
		rows.add(new PlayerRow(data.player_card,data.has_photos,this));
		
		// The recent-games header row is only added when there are games, followed by one row per
		// game. Each stat section then adds a header and one row per season. For example, 3 games
		// and 2 sections of 4 seasons each give 1+1+3+2+8 = 15 rows.
		if(data.recent_game_stats.size() > 0)
		{
			rows.add(new PlayerRow(data.recent_game_stats));
			for(PlayerRecentGameStats game : data.recent_game_stats.games)
			{
				rows.add(new PlayerRow(game));
			}
		}
		
		for(PlayerStatSection section : data.stat_sections)
		{
			rows.add(new PlayerRow(section));
			for(PlayerSeasonStats season : section.seasons)
			{
				rows.add(new PlayerRow(season));
			}
		}
		
		listAdapter.setItems(rows);
		// The list is redrawn after the adapter gets its new rows.
		list.invalidateViews();
		
		/*
		 * Populate the header views
		 */
		format.formatTextView(this, R.id.player_detail_acquired, data.player_card.acquired).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.player_detail_bio, data.player_card.bio).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.player_detail_name, data.player_card.name).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE+2);
		format.formatTextView(this, R.id.player_detail_number, data.player_card.number).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.player_detail_position, data.player_card.position).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE);
		
		// The photo is fetched through ImageCache; onImageRetreived receives it and updates the
		// list.
		ImageCache.retreiveImage(mainHandler, data.player_card.image_url, this, null);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.player_activity;
	}

	@Override
	protected ArrayListAdapter<PlayerRow> getAdapter()
	{
		// Game rows are passed as clickable and season rows as not clickable, which matches
		// onItemClick only acting on GAME rows.
		return new PlayerAdapter(this, this, gameRowsAreClickable(), seasonRowsAreClickable());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only GAME rows do anything: they open the box score for that row's game id. Other row
		// types fall to the default case and are ignored.
		PlayerRow row = listAdapter.itemAtIndex(position);
		
		switch(row.type)
		{
			case GAME:
				//Launch box score activity
				Intent intent = new Intent(this,BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", row.game.game_id);
				super.startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	private void setSegmentedState()
	{
		// Exactly one of the two views is visible at a time, and the matching button is the
		// selected one.
		if(state==State.Notes)
		{
			buttonNotes.setSelected(true);
			notesView.setVisibility(View.VISIBLE);
			
			buttonStats.setSelected(false);
			statsView.setVisibility(View.GONE);
		}
		else
		{
			buttonNotes.setSelected(false);
			notesView.setVisibility(View.GONE);
			
			buttonStats.setSelected(true);
			statsView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonNotes))
		{
			state = State.Notes;
			setSegmentedState();
		}
		else if(v.equals(buttonStats))
		{
			state = State.Stats;
			setSegmentedState();
		}
		else if(v.equals(buttonShare))
		{
			// The share popup is offered only once data has loaded, since every share path reads
			// data.social.
			if(data!=null)
			{
				Popup.sharePopup(this, this);
			}
		}
		// The base class's onClick runs for every click, after the segment or share handling
		// above.
		super.onClick(v);
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		// Stores the bitmap on the player card and redraws the list so the card row can show it.
		data.player_card.image = image;
		list.invalidateViews();
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_player;
	}
	
	@Override
	protected String getAnalyticsMinorString() 
	{
		return playerId;
	}
	
	private boolean gameRowsAreClickable()
	{
		return true;
	}
	
	private boolean seasonRowsAreClickable()
	{
		return false;
	}
	
	private enum State
	{
		Stats,
		Notes;
	}

	@Override
	public void onPlayerPhotosButtonClicked()
	{
		Intent intent = new Intent(this,PhotoThumbsActivity.class);
		// The gallery type is passed as the enum's string form, together with the player id and
		// name for the gallery screen.
		intent.putExtra("Photo thumbs activity extra gallery type", PhotoThumbsActivity.GalleryType.PLAYER.toString());
		intent.putExtra("Photo thumbs activity extra player id", playerId);
		intent.putExtra("Photo thumbs activity extra name", data.player_card.name);
		startActivity(intent);
	}
	
	@Override
	public void onPlayerFacebookButtonClicked() 
	{
		
	}

	@Override
	public void onPlayerTwitterButtonClicked() 
	{
		
	}
	
	@Override
	public void shareInEmail()
	{
		// The share event is logged to analytics before the email intent is built.
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		// The message is the Facebook text, a space, then the link; the SMS path builds it the
		// same way.
		String msg = data.social.facebook+" "+data.social.url;
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.player_email_share_subject));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        // Wrapping the intent in a chooser lets the user pick which app sends the email.
        startActivity(android.content.Intent.createChooser(intent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		String msg = data.social.facebook+" "+data.social.url;
		
		// The SMS is opened with ACTION_VIEW, and the message goes in the "sms_body" extra.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", "");
		intent.putExtra("sms_body", msg);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}
	
	@Override
	public void shareOnFacebook()
	{
		// Nothing happens unless the FacebookManager authorization check passes; the analytics
		// event is logged only after it does.
		if(FacebookManager.checkAuthorization(this))
		{
			String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
			
			String msg = data.social.facebook;
			String picture;
			// The post uses the player's image URL when the card exists, and otherwise falls back
			// to a default image string resource.
			if(data!=null && data.player_card!=null)
			{
				picture = data.player_card.image_url;
			}
			else
			{
				picture = getResources().getString(R.string.facebook_url_default_image);
			}
			
			Bundle parameters = new Bundle();
			parameters.putString("description", msg);
			parameters.putString("picture", picture);
			parameters.putString("link",data.social.url);
			parameters.putString("title",data.player_card.name);
			
			// The description, picture, link and title bundle is shown to the user through the
			// Facebook "feed" dialog.
			FacebookManager.getFacebook().dialog(this, "feed", parameters, new FacebookManager.DefaultDialogListener());
		}
	}
	
	@Override
	public void shareOnTwitter()
	{
		// The tweet is the Twitter text, a space, then the link. Hashtag appending is turned off,
		// and the analytics strings are passed along to the post activity.
		String tweet = data.social.twitter+" "+data.social.url;
		
		Intent intent = new Intent(this, TwitterPostActivity.class);
		intent.putExtra("Twitter post activity prefix", tweet);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		
		super.startActivity(intent);
	}
	
	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell,Object item)
	{
		// A header click advances the column on the section and on each of its rows in step, so
		// the header and its cells keep showing the same stat. Items of any other type change
		// nothing, but the list is still redrawn.
		if(item instanceof PlayerStatSection)
		{
			PlayerStatSection section = (PlayerStatSection)item;
			
			section.incrementColumn();
			
			for(PlayerSeasonStats player : section.seasons)
			{
				player.incrementColumn();
			}
		}
		else if(item instanceof RecentGameStats)
		{
			RecentGameStats section = (RecentGameStats)item;
			
			section.incrementColumn();
			
			for(PlayerRecentGameStats game : section.games)
			{
				game.incrementColumn();
			}
		}
		list.invalidateViews();
	}
}
