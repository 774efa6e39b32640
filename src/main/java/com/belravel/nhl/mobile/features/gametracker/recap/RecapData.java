package com.belravel.nhl.mobile.features.gametracker.recap;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.gametracker.GametrackerData;
import com.belravel.nhl.mobile.features.media.data.SocialShareData;

/**
 * Wrapper class for recap data
 *
 */
public class RecapData extends GametrackerData
{
    private static final long serialVersionUID = -9174834844286971674L;
    
    private static final String NODE_SOCIAL = "SocialUrl";
    private static final String NODE_DATE = "Date";
    private static final String NODE_AUTH = "Author";
    private static final String NODE_IMG = "ImageUrl";
    private static final String NODE_HEAD = "Headline";
    private static final String NODE_STORY = "Story";
    private static final String NODE_START_1_N = "FirstStarName";
    private static final String NODE_START_1_D = "FirstStarDescription";
    private static final String NODE_START_2_N = "SecondStarName";
    private static final String NODE_START_2_D = "SecondStarDescription";
    private static final String NODE_START_3_N = "ThirdStarName";
    private static final String NODE_START_3_D = "ThirdStarDescription";
    /**
     * The same name is read as a child element of the root here and as an attribute on the
     * VideoRecap node.
     */
    private static final String NODE_AVAIL = "Available";
    private static final String NODE_GALLERY = "PhotoGallery";
    private static final String ATTR_COUNT = "Count";
    /**
     * Used for both the photo gallery and the video recap, each read from its own node.
     */
    private static final String ATTR_ID = "Id";
    private static final String NODE_VID = "VideoRecap";
    private static final String ATTR_AVAIL = "Available";
    private static final String NODE_URL = "Url";
    
    /* Data */
    public String socialUrl;
    public String date;
    public String author;
    public String imageUrl;
    public String headline;
    public String story;
    public SocialShareData social;
    public String firstStarName;
    public String firstStarDescription;
    public String secondStarName;
    public String secondStarDescription;
    public String thirdStarName;
    public String thirdStarDescription;
    /**
     * Decides whether RecapActivity shows the story or the not-available overlay.
     */
    public boolean available;
    public String galleryId;
    /**
     * Kept as the raw attribute text and not parsed into a number.
     */
    public String galleryCount;
    public String videoRecapId;
    public boolean videoRecapAvailable;
    public String videoRecapUrl;
    
    /* Images not included in the XML */
    public transient Bitmap image;
    
    /**
     * Creates a recap data object from a Node object.
     * @param d	The Node object to be parsed
     * @param id	The id of the game
     */
    public RecapData(Node d, String id)
    {
        // The game id is handed to the parent, which RecapActivity reads back as gameId.
        super(id);
        
        // Get the URL for the social aspect of this data
        socialUrl = d.getTextForChild(NODE_SOCIAL);
        
        // Get the date for this data
        date = d.getTextForChild(NODE_DATE);
        
        // Get the author of this data
        author = d.getTextForChild(NODE_AUTH);
        
        // Get the image for this data
        imageUrl = d.getTextForChild(NODE_IMG);
        
        // Get the headline for this data
        headline = d.getTextForChild(NODE_HEAD);
        
        // Get the story for this data
        story = d.getTextForChild(NODE_STORY);
        
        // Get the availability status for this data
        available = d.getBooleanChildWithName(NODE_AVAIL);
        
        // Parse the social information
        social = new SocialShareData(d.getChildWithName("Social"));
        
        // Parse the first star information
        firstStarName = d.getTextForChild(NODE_START_1_N);
        firstStarDescription = d.getTextForChild(NODE_START_1_D);
        
        // Parse the second star information
        secondStarName = d.getTextForChild(NODE_START_2_N);
        secondStarDescription = d.getTextForChild(NODE_START_2_D);
        
        // Parse the third star information
        thirdStarName = d.getTextForChild(NODE_START_3_N);
        thirdStarDescription = d.getTextForChild(NODE_START_3_D);
        
        // Parse the photo gallery information
        Node node = d.getChildWithName(NODE_GALLERY);
        // The node is dereferenced directly, so this line relies on getChildWithName returning a
        // Node for PhotoGallery.
        galleryId = node.getAttributeWithName(ATTR_ID);
        galleryCount = node.getAttributeWithName(ATTR_COUNT);
        
        // Parse the video recap information
        node = d.getChildWithName(NODE_VID);
        // The node variable is reused, now pointing at VideoRecap. Its availability is an
        // attribute, while the URL is the text of its Url child.
        videoRecapAvailable = node.getBooleanAttributeWithName(ATTR_AVAIL);
        videoRecapId = node.getAttributeWithName(ATTR_ID);
        videoRecapUrl = node.getTextForChild(NODE_URL);
    }
}
