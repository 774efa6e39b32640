package com.belravel.nhl.mobile.features.media.news;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.data.SocialShareData;

import java.io.Serializable;

/**
 * Article parsed from the loaded node. image stays null until the activity sets it after a
 * download.
 */
public class NewsData implements Serializable
{
	/**
	 * {@code long}
	 * Java class identifier
	 */
	private static final long serialVersionUID = 1123947085223919823L;
	
	//Node Id for NewsArticle's ID
	private static final String NODE_ID = "Id";
	//Node Id for NewsArticle's Social URL
	private static final String NODE_SOCIAL = "SocialUrl";
	//Node Id for NewsArticle's author
	private static final String NODE_AUTH = "Author";
	//Node Id for NewsArticle's date
	private static final String NODE_DATE = "Date";
	//Node Id for NewsArticle's headline
	private static final String NODE_HEAD = "Headline";
	//Node Id for NewsArticle's image url
	private static final String NODE_IMG = "ImageUrl";
	//Node Id for NewsArticle's fulltext
	private static final String NODE_STORY = "Story";
	
	//News article ID
	public String id;
	//News URL needed for Social Purposes
	public String socialUrl;
	//created date
	public String date;
	//article author
	public String author;
	//url for cover image (if it exists) for this article 
	public String imageUrl;
	//article headline
	public String headline;
	//full news article text
	public String story;
	//URL of the full story on the web
	public String storyUrl;
	//Social Data for the news article
	public SocialShareData social;
	
	//cover image's Bitmap
	public transient Bitmap image;
	
	public NewsData(Node n)
	{
		id = n.getTextForChild(NODE_ID);
		socialUrl = n.getTextForChild(NODE_SOCIAL);
		date = n.getTextForChild(NODE_DATE);
		author = n.getTextForChild(NODE_AUTH);
		imageUrl = n.getTextForChild(NODE_IMG);
		headline = n.getTextForChild(NODE_HEAD);
		story = n.getTextForChild(NODE_STORY);
		// The web story link is read from the "Url" child. The web button in NewsActivity opens
		// it.
		storyUrl = n.getTextForChild("Url");
		// All share texts come from this child: the email, SMS, Facebook description and Twitter
		// prefix.
		social = new SocialShareData(n.getChildWithName("Social"));
	}
}
