/*
 * Parses the player page feed into a tree of objects. The Player child becomes a PlayerCard,
 * RecentGames a RecentGameStats, each Group a PlayerStatSection in document order, and Social a
 * SocialShareData. HasPhotos is read as a boolean. PlayerCard copies each text child into a field
 * and leaves image empty for the screen to fill once the picture is downloaded.
 */
package com.belravel.nhl.mobile.features.statistics.player.data;

import android.graphics.Bitmap;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.data.SocialShareData;

import java.util.ArrayList;

/**
 * The player page feed: the player card, recent games, season stat sections and share texts.
 */
public class PlayerData
{
	private static final String NODE_PLAYER = "Player";
	private static final String NODE_HAS_PHOTOS = "HasPhotos";
	private static final String NODE_RECENT_GAMES = "RecentGames";
	private static final String NODE_GROUP = "Group";
	private static final String NODE_SOCIAL = "Social";
	
	public PlayerCard player_card;
	public boolean has_photos;
	public RecentGameStats recent_game_stats;
	/**
	 * Starts empty and stays empty when the feed has no Group children.
	 */
	public ArrayList<PlayerStatSection> stat_sections = new ArrayList<PlayerStatSection>();
	public SocialShareData social;
	
	public PlayerData(Node node)
	{
		player_card = new PlayerCard(node.getChildWithName(NODE_PLAYER));
		has_photos = node.getBooleanChildWithName(NODE_HAS_PHOTOS);
		recent_game_stats = new RecentGameStats(node.getChildWithName(NODE_RECENT_GAMES));
		for (Node n : node.getChildrenWithName(NODE_GROUP))
			stat_sections.add(new PlayerStatSection(n));
		social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
	}
	
	/**
	 * The player's profile, each field from the child element of that name. The image is not read
	 * from the XML: PlayerActivity stores the downloaded bitmap here.
	 */
	public static class PlayerCard
	{
		/**
		 * Raw feed text, kept as strings rather than parsed into numbers or dates.
		 */
		public String name, number, position, team, birth, draft, height, weight, age, acquired, bio, image_url;
		/**
		 * Read as a NamedValue from the ShootCatch child rather than as plain text.
		 */
		public NamedValue shoot_catch;
		/**
		 * Null after parsing, until a bitmap is assigned.
		 */
		public Bitmap image;
		
		public PlayerCard(Node node)
		{
			name = node.getTextForChild("Name");
			number = node.getTextForChild("Number");
			position = node.getTextForChild("Position");
			team = node.getTextForChild("Team");
			birth = node.getTextForChild("Birth");
			draft = node.getTextForChild("Draft");
			height = node.getTextForChild("Height");
			weight = node.getTextForChild("Weight");
			age = node.getTextForChild("Age");
			acquired = node.getTextForChild("Acquired");
			bio = node.getTextForChild("Bio");
			image_url = node.getTextForChild("ImageUrl");
			shoot_catch = new NamedValue(node.getChildWithName("ShootCatch"));
		}
	}
}
