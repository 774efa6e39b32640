/*
 * Shows a media feed as a scrollable list that can be filtered by category tabs, and opens the
 * matching screen when an entry is tapped. The loading base class supplies a node that
 * loadWithNode turns into MediaData; populateViews sets up the list and an empty row list per
 * category, and populate then sorts every group and item into those lists. selectType swaps the
 * visible list, and both tab clicks and every populate call go through it, so a refresh keeps the
 * current filter. playMediaItem is static, so any Context can launch an item's viewer with the
 * same extras. Thumbnails arrive later through onImageRetreived and are matched to rows by item
 * id.
 */
package com.belravel.nhl.mobile.features.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.audio.AudioActivity;
import com.belravel.nhl.mobile.features.media.blogs.BlogActivity;
import com.belravel.nhl.mobile.features.media.data.ButtonData;
import com.belravel.nhl.mobile.features.media.data.ButtonItem;
import com.belravel.nhl.mobile.features.media.data.MediaData;
import com.belravel.nhl.mobile.features.media.data.MediaGroup;
import com.belravel.nhl.mobile.features.media.data.MediaItem;
import com.belravel.nhl.mobile.features.media.data.SerializableMediaItem;
import com.belravel.nhl.mobile.features.media.list.MediaListAdapter;
import com.belravel.nhl.mobile.features.media.list.MediaRow;
import com.belravel.nhl.mobile.features.media.news.NewsActivity;
import com.belravel.nhl.mobile.features.media.photos.PhotoThumbsActivity;
import com.belravel.nhl.mobile.features.web.RtmpWebActivity;
import com.belravel.nhl.mobile.video.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	public static final String EXTRA_SCREEN_TITLE = "Media Activity screen title";
	public static boolean MP_VIDEO = false;

    /**
     * Filter categories, one per tab plus ALL; each key in rows holds one list per constant.
     */
    private enum SelectedType
    {
        ALL,
        NEWS,
        PHOTOS,
        VIDEO,
        AUDIO,
        BLOGS;

        /**
         * Maps a button's one-letter type code to a filter. Any code not matched, not just the
         * audio one, falls through to AUDIO, and a null code throws because equals is called on
         * it.
         */
        public static SelectedType fromString(String s)
        {
            return s.equals("L") ? ALL :
                    s.equals("N") ? NEWS :
                            s.equals("V") ? VIDEO :
                                    s.equals("G") ? PHOTOS :
                                            s.equals("B") ? BLOGS :
                                                    AUDIO;
        }
    }

    /**
     * Parsed feed; stays null until loadWithNode runs, and selectType does nothing while it is
     * null.
     */
    private MediaData data;

    private LinearLayout tab_frame;
    /**
     * Tab views in display order; onClick uses membership here to tell tab clicks from other
     * clicks.
     */
    private ArrayList<View> media_tabs;
	private MediaListAdapter listAdapter;
	private ListView list;

    /**
     * Row list per filter. All six keys are filled in populateViews, so rows.get never returns
     * null afterwards.
     */
    private Map<SelectedType, ArrayList<MediaRow>> rows;

    private SelectedType selectedType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so any override the base class calls during creation already
        // sees a filter.
        selectedType = SelectedType.ALL;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_MEDIA;
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new MediaData(node);
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        titlebar.setCenterTitle(getResources().getString(R.string.MEDIA_SCREEN_TITLE));
    }
	
  	@Override
  	protected void populateViews()
  	{
    	setContentView(R.layout.media_activity);

        tab_frame = (LinearLayout)findViewById(R.id.media_activity_tab_frame);
        media_tabs = new ArrayList<View>();

	    listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
	    // Gives the adapter this activity as listener for fetched thumbnails, delivered through
	    // mainHandler.
	    listAdapter.setCacheListener(this, mainHandler);

    	list = (ListView) findViewById(R.id.list);
    	list.setAdapter(listAdapter);
    	list.setOnItemClickListener(this);

        // build our row holders
        rows = new HashMap<SelectedType, ArrayList<MediaRow>>();

        // Empty placeholders so a selectType call before the first populate still gets a list.
        rows.put(SelectedType.ALL,      new ArrayList<MediaRow>());
        rows.put(SelectedType.AUDIO,    new ArrayList<MediaRow>());
        rows.put(SelectedType.BLOGS,    new ArrayList<MediaRow>());
        rows.put(SelectedType.NEWS,     new ArrayList<MediaRow>());
        rows.put(SelectedType.PHOTOS,   new ArrayList<MediaRow>());
        rows.put(SelectedType.VIDEO,    new ArrayList<MediaRow>());
  	}

  	@Override
  	protected void populate()
  	{
        // Inflate category buttons
        if (tab_frame.getChildCount() == 0)
        {
            // Tabs are built only while the frame is empty, so later populate calls keep the
            // existing buttons and their tags.
            inflateTabs(data.buttons);
        }

        ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsNews = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsAudio = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsPhotos = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsVideos = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsBlogs = new ArrayList<MediaRow>();

        for (MediaGroup group : data)
        {
            MediaRow row = new MediaRow(group);

            // A group header row joins ALL only if it has at least one media flag; it also joins
            // each category it flags. The header and its items share list positions, so a category
            // list reads as header followed by its items.
            if (group.hasAudio | group.hasBlogs | group.hasNews | group.hasPhotos | group.hasVideo)
                rowsAll.add(row);

            if (group.hasAudio) rowsAudio.add(row);
            if (group.hasBlogs) rowsBlogs.add(row);
            if (group.hasNews) rowsNews.add(row);
            if (group.hasPhotos) rowsPhotos.add(row);
            if (group.hasVideo) rowsVideos.add(row);

            for (MediaItem item : group)
            {
                MediaRow itemRow = new MediaRow(item);

                // Every item goes into ALL. Only the five listed types also go into a category
                // list, so any other type appears under ALL alone.
                rowsAll.add(itemRow);

                switch (item.type)
                {
                    case NEWS: rowsNews.add(itemRow); break;
                    case BLOG: rowsBlogs.add(itemRow); break;
                    case VIDEO: rowsVideos.add(itemRow); break;
                    case AUDIO: rowsAudio.add(itemRow); break;
                    case PHOTOS: rowsPhotos.add(itemRow); break;
                }
            }
        }

        // An empty category gets one NO_MEDIA row. For example, a feed with no audio shows a
        // single no-media row under the audio tab instead of a blank list.
        if (rowsAll.isEmpty()) rowsAll.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsAudio.isEmpty()) rowsAudio.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsBlogs.isEmpty()) rowsBlogs.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsNews.isEmpty()) rowsNews.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsPhotos.isEmpty()) rowsPhotos.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsVideos.isEmpty()) rowsVideos.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        rows.put(SelectedType.ALL,      rowsAll);
        rows.put(SelectedType.AUDIO,    rowsAudio);
        rows.put(SelectedType.BLOGS,    rowsBlogs);
        rows.put(SelectedType.NEWS,     rowsNews);
        rows.put(SelectedType.PHOTOS,   rowsPhotos);
        rows.put(SelectedType.VIDEO,    rowsVideos);

        // Reapplies the current filter so the freshly built lists reach the adapter and the tab
        // highlight matches.
        selectType(selectedType);
  	}

    /**
     * Rebuilds the tab strip from the feed's button list, tagging each view with its filter so
     * clicks and highlighting can read it back.
     */
    private void inflateTabs(ButtonData buttons)
    {
        media_tabs.clear();
        tab_frame.removeAllViews();

        for (int i = 0; i < buttons.size(); i++)
        {
            ButtonItem item = buttons.get(i);

            SelectedType sel_type = SelectedType.fromString(item.type);
            boolean all = sel_type == SelectedType.ALL;

            View v;

            // Position picks the segment shape: first uses the left layout, last the right, others
            // the centre. A single button takes the first branch. Any ALL button uses the plain
            // text layout wherever it sits.
            if (i == 0)
            {
                v = inflate.inflate(all ? R.layout.view_button_page_seg5_l : R.layout.view_icon_button_page_seg5_l, null);
            }
            else if (i == buttons.size() - 1)
            {
                v = inflate.inflate(all ? R.layout.view_button_page_seg5_l : R.layout.view_icon_button_page_seg5_r, null);
            }
            else
            {
                v = inflate.inflate(all ? R.layout.view_button_page_seg5_l : R.layout.view_icon_button_page_seg5_c, null);
            }

            // equal weights space the buttons evenly
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The tag is the SelectedType that selectType receives and setButtonSelection compares
            // against.
            v.setTag(SelectedType.fromString(item.type));
            v.setOnClickListener(this);

            format.formatTextView(v, R.id.icon_button_page_seg5_text, item.text);
            format.formatImageView(v, R.id.button_page_seg_icon, MediaIconFactory.iconForType(MediaItem.Type.fromString(item.type), MediaIconFactory.IconType.BUTTON));

            tab_frame.addView(v);
            media_tabs.add(v);
        }
    }
    
    /**
     * Tab clicks change the filter. Every click, tab or not, is still passed to the base class.
     */
    public void onClick(View v)
    {
        if (media_tabs.contains(v))
        {
            selectType((SelectedType)v.getTag());
        }

    	super.onClick(v);
    }

    /**
     * Switches the adapter to the chosen filter's rows and forces visible rows to redraw. Ignored
     * before data exists, so selectedType stays unchanged until loading finishes.
     */
    private void selectType(SelectedType type)
    {
        if (data != null)
        {
            selectedType = type;
            setButtonSelection();

            listAdapter.setItems(rows.get(selectedType));
            list.invalidateViews();
        }
    }

    private void setButtonSelection()
    {
        for (View v : media_tabs)
        {
            // Reference comparison is enough because enum constants are single instances; exactly
            // the tab whose tag equals the filter is selected.
            v.setSelected(selectedType == v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MediaRow row = listAdapter.itemAtIndex(position);

        // Only MEDIA rows launch anything; group headers and NO_MEDIA rows are ignored.
        if (row.type == MediaRow.Type.MEDIA)
        {
            playMediaItem(this, row.item, getResourceId(row.item.type));
        }
    }

	/**
	 * Starts the viewer for one item's type. major_id is read only for non-rtmp video and goes
	 * into the player's analytics extra; item types without a case start nothing.
	 */
	public static void playMediaItem(Context context, MediaItem item, String major_id)
	{
        context.getResources();

        switch (item.type){
            case NEWS:
            {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("news article extra article id", item.id);
                context.startActivity(intent);
            }
            break;

            case BLOG:
            {
                Intent intent = new Intent(context, BlogActivity.class);
                intent.putExtra("blog article extra type", BlogActivity.BlogType.STORY.toString());
                intent.putExtra("blog article extra article id", item.id);
                context.startActivity(intent);
            }
            break;

            case VIDEO:
            {
                if (item.url.startsWith("rtmp://"))
                {
                    Intent intent = new Intent(context, RtmpWebActivity.class);
                    intent.putExtra("Web activity extra url", item.url);
                    intent.putExtra("Web activity extra analytics major res",  context.getResources().getString(R.string.analytics_res_major_video_live_play));
                    intent.putExtra("Web activity extra analytics minor res",  item.id);

                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("Video player activity extra url", item.url);
                    intent.putExtra("Video player activity extra analytics major res", major_id);
                    intent.putExtra("Video player activity extra analytics minor res",  item.id);

                    context.startActivity(intent);
                }
            }
            break;

            case AUDIO:
            {
                Intent intent = new Intent(context, AudioActivity.class);
                // The item is wrapped in SerializableMediaItem so it can travel as an intent
                // extra.
                intent.putExtra("Audio activity extra item", new SerializableMediaItem(item));
                intent.putExtra("Audio activity extra social share data", item.social);
                context.startActivity(intent);
            }
            break;

            case PHOTOS:
            {
                Intent intent = new Intent(context, PhotoThumbsActivity.class);
                intent.putExtra("Photo thumbs activity extra gallery type", PhotoThumbsActivity.GalleryType.MEDIA.toString());
                intent.putExtra("Photo thumbs activity extra gallery id", item.id);
                intent.putExtra("Photo thumbs activity extra date", item.date);

                context.startActivity(intent);
            }
            break;
        }
	}

    /**
     * Returns the on-demand video analytics id for VIDEO and null for every other type.
     */
    private String getResourceId(MediaItem.Type type)
    {
        String major_id = null;

        switch (type){
            case VIDEO:
                major_id = getResources().getString(R.string.analytics_res_major_video_vod);
                break;
        }

        return major_id;
    }

	/**
	 * token is the MediaItem given with the image request. The row is looked up by a view tag
	 * equal to item.id. It may be off screen or reused, so a missing row or a null image leaves
	 * the list untouched.
	 */
	public void onImageRetreived(String key, Bitmap image, Object token)
    {
        MediaItem item = (MediaItem) token;

        View row = list.findViewWithTag(item.id);

        if (row != null)
        {
            if (image != null){
                format.formatImageView(row, R.id.media_activity_list_item_thumb, image, true);
            }
        }
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_media;
	}
}
