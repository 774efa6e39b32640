/*
 * Loads hockey trivia data and shows one randomly chosen fact above a list of media rows that can
 * be filtered by type. loadWithNode parses the fetched node into iqData. populate then picks a
 * fact and splits iqData.media into five row lists, one per SelectedType, stored in rows.
 * selectType hands the list for the current filter to the single listAdapter. The adapter's
 * thumbnail requests report back through onImageRetreived, which updates the matching visible row
 * in place.
 */
package com.belravel.nhl.mobile.features.hockeyiq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nhl.mobile.features.media.MediaActivity;
import com.belravel.nhl.mobile.features.media.data.MediaGroup;
import com.belravel.nhl.mobile.features.media.data.MediaItem;
import com.belravel.nhl.mobile.features.media.list.MediaListAdapter;
import com.belravel.nhl.mobile.features.media.list.MediaRow;
import com.belravel.nhl.mobile.features.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HockeyIQActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
                                                        ImageCache.ImageCacheListener {
    private TextView factText;
    private View refreshFactButton;
    private Button buttonAll;
    private Button buttonAudio;
    private Button buttonNews;
    private Button buttonPhotos;
    private Button buttonVideo;

    private ListView list;

    /**
     * Row lists keyed by every SelectedType value; populate replaces all five entries together so
     * the filters always describe the same load.
     */
    private Map<SelectedType, ArrayList<MediaRow>> rows;
    private MediaListAdapter listAdapter;
    
    private IQData iqData;
    
    /**
     * The filter last applied; it starts as ALL in onCreate and survives reloads because populate
     * reapplies it.
     */
    private SelectedType selectedType;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedType = SelectedType.ALL;
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.hockey_iq_activity);
        factText = (TextView)findViewById(R.id.hockey_iq_activity_fact_text);
        refreshFactButton = findViewById(R.id.hockey_iq_activity_fact_refresh);
        refreshFactButton.setOnClickListener(this);

        listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
        listAdapter.setCacheListener(this, mainHandler);
        list = (ListView)findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        
        // Filling every key with an empty list means rows.get returns a list for any filter even
        // before data has loaded.
        rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
        rows.put(SelectedType.ALL, new ArrayList<MediaRow>());
        rows.put(SelectedType.AUDIO, new ArrayList<MediaRow>());
        rows.put(SelectedType.NEWS, new ArrayList<MediaRow>());
        rows.put(SelectedType.PHOTOS, new ArrayList<MediaRow>());
        rows.put(SelectedType.VIDEO, new ArrayList<MediaRow>());
    }
    
    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        titlebar.setCenterTitle("Hockey IQ");
    }
    
    
    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_HOCKEY_IQ;
    }
    

    @Override
    protected void loadWithNode(Node node) {    
        // Both halves of the screen read this object: populateFact uses its size and get for
        // facts, and populate walks its media groups.
        iqData = new IQData(node); 
    }
    

    @Override
    protected void populate() {
        populateFact();

        // Fresh lists on each populate, so a reload never appends to rows from an earlier load.
        ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsNews = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsAudio = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsPhotos = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsVideos = new ArrayList<MediaRow>();

        for (MediaGroup group : iqData.media) {
            // A group's heading row and each item row are single objects shared by several lists;
            // for example, a group with hasVideo set and one VIDEO item puts two rows in ALL and
            // those same two rows in VIDEO.
            MediaRow row = new MediaRow(group);
            rowsAll.add(row);
            
            if (group.hasAudio)     rowsAudio.add(row);
            if (group.hasNews)      rowsNews.add(row);
            if (group.hasPhotos)    rowsPhotos.add(row);
            if (group.hasVideo)     rowsVideos.add(row);
            
            
            for (MediaItem item : group) {
                MediaRow itemRow = new MediaRow(item);
                rowsAll.add(itemRow);
                
                // Items are sorted by their own type whatever the group's flags say; an item whose
                // type hits the default case appears only under ALL.
                switch (item.type) {
                case AUDIO:
                    rowsAudio.add(itemRow);
                    break;
                case PHOTOS:
                    rowsPhotos.add(itemRow);
                    break;
                case NEWS:
                    rowsNews.add(itemRow);
                    break;
                case VIDEO:
                    rowsVideos.add(itemRow);
                    break;
                default:
                    break;
                }
            }
        }
        
        // A placeholder keeps any filter from showing an empty list; in the one-video-group
        // example, AUDIO, NEWS and PHOTOS each get a single NO_MEDIA row.
        if (rowsAll.isEmpty())      rowsAll.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsAudio.isEmpty())    rowsAudio.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsNews.isEmpty())     rowsNews.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsPhotos.isEmpty())   rowsPhotos.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        if (rowsVideos.isEmpty())   rowsVideos.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        
        rows.put(SelectedType.ALL, rowsAll);
        rows.put(SelectedType.AUDIO, rowsAudio);
        rows.put(SelectedType.NEWS, rowsNews);
        rows.put(SelectedType.PHOTOS, rowsPhotos);
        rows.put(SelectedType.VIDEO, rowsVideos);
        
        // Reapplying the stored filter means a reload keeps showing the category the user had
        // picked.
        selectType(selectedType);
    }

    private void populateFact() {
        if (iqData != null) {
            // Seeded from the clock; the index falls in 0 to size minus one, so iqData must hold
            // at least one fact, since nextInt rejects a bound of zero.
            Random rand = new Random(System.currentTimeMillis());
            int index = rand.nextInt(iqData.size());
            factText.setText(iqData.get(index));
        }
    }
         
    @Override
    public void onClick(View v) {
        // The fact button only redraws the fact; every click, this one included, is still passed
        // to the base class.
        if (v.equals(refreshFactButton))    populateFact();
        
        super.onClick(v);
    }
    
    private void selectType(SelectedType type) {
        // Before data has loaded the call does nothing, not even recording the requested type;
        // afterwards invalidateViews redraws the visible rows from the new list.
        if (iqData != null) {
            selectedType = type;
            listAdapter.setItems(rows.get(selectedType));
            list.invalidateViews();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaRow row = listAdapter.itemAtIndex(position);
        // Only MEDIA rows start playback; headers and NO_MEDIA placeholders ignore taps.
        if (row.type == MediaRow.Type.MEDIA)    MediaActivity.playMediaItem(this, row.item, getResourceId(row.item.type));
    }
    
    /**
     * Only video has an analytics resource; every other media type yields null.
     */
    private String getResourceId(MediaItem.Type type) {
        switch (type) {
        case VIDEO:
            return getResources().getString(R.string.analytics_res_major_video_vod);
        default:
            return null;
        }
    }
    
    private void setButtonSelection() {
        switch (selectedType) {
        case ALL:
            buttonAll.setSelected(true);
            buttonAudio.setSelected(false);
            buttonNews.setSelected(false);
            buttonPhotos.setSelected(false);
            buttonVideo.setSelected(false);
            break;
        case NEWS:
            buttonAll.setSelected(false);
            buttonAudio.setSelected(false);
            buttonNews.setSelected(true);
            buttonPhotos.setSelected(false);
            buttonVideo.setSelected(false);
            break;
        case PHOTOS:
            buttonAll.setSelected(false);
            buttonAudio.setSelected(false);
            buttonNews.setSelected(false);
            buttonPhotos.setSelected(true);
            buttonVideo.setSelected(false);
            break;
        case VIDEO:
            buttonAll.setSelected(false);
            buttonAudio.setSelected(false);
            buttonNews.setSelected(false);
            buttonPhotos.setSelected(false);
            buttonVideo.setSelected(true);
            break;
        case AUDIO:
            buttonAll.setSelected(false);
            buttonAudio.setSelected(true);
            buttonNews.setSelected(false);
            buttonPhotos.setSelected(false);
            buttonVideo.setSelected(false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object data) {
        // data is the object given to the cache when the fetch was queued; the row is found by its
        // tag, so a view that has scrolled away or been reused for another item is not found and
        // the image is dropped.
        MediaItem item = (MediaItem) data;
        View row = list.findViewWithTag(item.id);
        if (row != null && image != null)   format.formatImageView(row, R.id.media_activity_list_item_thumb, image, true);
    }
    
    @Override
    protected Intent getIntentForWebActivity() {
        return new Intent(this, WebActivity.class);
    }
    
    /**
     * These fixed strings serve as the intent extra keys under which the base class passes title,
     * URL and analytics values to WebActivity.
     */
    @Override
    protected String getIntentExtraTitleKeyForWebActivity() {
        return "Web activity extra title";
    }

    @Override
    protected String getIntentExtraUrlKeyForWebActivity() {
        return "Web activity extra url";
    }

    @Override
    protected String getIntentExtraResourceMajorKeyForWebActivity() {
        return "Web activity extra analytics major res";
    }

    @Override
    protected String getIntentExtraResourceMinorKeyForWebActivity() {
        return "Web activity extra analytics minor res";
    }

    private static enum SelectedType {
        ALL,
        NEWS,
        PHOTOS,
        VIDEO,
        AUDIO
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_hockey_iq;
    }
}
