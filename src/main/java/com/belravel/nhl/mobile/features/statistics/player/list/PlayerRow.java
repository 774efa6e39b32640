/*
 * Models one row of the player page list as a tagged union. Each constructor fills one payload
 * field and sets type to match, so readers must check type before touching a field. The player row
 * keeps a listener and, once addPlayerPhotosButton has been given the button, forwards taps on it
 * to onPlayerPhotosButtonClicked.
 */
package com.belravel.nhl.mobile.features.statistics.player.list;

import android.view.View;
import android.widget.Button;

import com.belravel.nhl.mobile.features.statistics.player.data.PlayerData;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerRecentGameStats;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerSeasonStats;
import com.belravel.nhl.mobile.features.statistics.player.data.PlayerStatSection;
import com.belravel.nhl.mobile.features.statistics.player.data.RecentGameStats;

/**
 * One row of the player page. The constructor used sets type, and only the matching fields are
 * set. The player row also listens to its photos button and passes the tap on.
 */
public class PlayerRow implements View.OnClickListener
{
	public enum Type
	{
		PLAYER, HEADER_GAME, GAME, HEADER_SEASON, SEASON
	}
	
	public Type type;
	
	public PlayerData.PlayerCard player;
	public boolean has_photos;
	public RecentGameStats games_section;
	public PlayerRecentGameStats game;
	public PlayerStatSection stats_section;
	public PlayerSeasonStats season;
	
	/**
	 * Set only by the player row constructor; other rows keep null.
	 */
	private PlayerButtonListener listener;
	private Button photosButton;
	
	public PlayerRow(PlayerData.PlayerCard player, boolean has_photos, PlayerButtonListener listener)
	{
		this.player = player;
		this.has_photos = has_photos;
		this.listener = listener;
		this.type = Type.PLAYER;
	}
	
	public PlayerRow(RecentGameStats games_section)
	{
		this.games_section = games_section;
		this.type = Type.HEADER_GAME;
	}
	
	public PlayerRow(PlayerRecentGameStats game)
	{
		this.game = game;
		this.type = Type.GAME;
	}
	
	public PlayerRow(PlayerStatSection stats_section)
	{
		this.stats_section = stats_section;
		this.type = Type.HEADER_SEASON;
	}
	
	public PlayerRow(PlayerSeasonStats season)
	{
		this.season = season;
		this.type = Type.SEASON;
	}
	
	public void addPlayerPhotosButton(Button button)
	{
		photosButton = button;
	}
	
	@Override
	public void onClick(View v)
	{
		// Compared by identity with the button passed to addPlayerPhotosButton; taps on any other
		// view are ignored.
		if (v == photosButton)
			listener.onPlayerPhotosButtonClicked();
	}
	
	public interface PlayerButtonListener
	{
		public void onPlayerPhotosButtonClicked();
		public void onPlayerFacebookButtonClicked();
		public void onPlayerTwitterButtonClicked();
	}
}
