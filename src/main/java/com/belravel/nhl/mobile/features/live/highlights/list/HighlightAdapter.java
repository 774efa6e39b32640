/*
 * Turns HighlightRow items into list views of three kinds: section headers, single highlights, and
 * a placeholder when there are none. getView picks one builder per row type, and each builder
 * inflates its layout only when no view is passed in for reuse. The view-type methods give each
 * row type its own id, so a reused view belongs to the same kind.
 */
package com.belravel.nhl.mobile.features.live.highlights.list;

import android.content.Context;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nhl.mobile.features.live.highlights.data.Highlight;

public class HighlightAdapter extends ArrayListAdapter<HighlightRow> {
    public HighlightAdapter(Context context){
        super(context);
    }

    @Override
    protected View getView(View convertView, HighlightRow row, int pos) {
        switch(row.type){
            case HEADER:
                convertView = getHeaderView(convertView, row);
                break;
            case HIGHLIGHT:
                convertView = getHighlightView(convertView, row);
                break;
            case NO_HIGHLIGHTS:
                convertView = getNoHighlightView(convertView);
                break;
        }
        return convertView;
    }

    private View getHeaderView(View convertView, HighlightRow row){
        // A non-null convertView is reused as-is, so this relies on it having been built for a
        // header row.
        if(convertView == null){
            convertView = inflate.inflate(R.layout.list_item_header_simple, null);
        }
        format.formatTextView(convertView, R.id.list_item_header_simple_header, row.section.heading);
        return convertView;
    }

    private View getHighlightView(View convertView, HighlightRow row){
        if(convertView == null){
            convertView = inflate.inflate(R.layout.highlight_row, null);
        }
        format.formatTextView(convertView, R.id.highlight_row_title, row.highlight.title);
        format.formatTextView(convertView, R.id.highlight_row_time, row.highlight.time);
        format.formatTextView(convertView, R.id.highlight_row_description, row.highlight.description);
        // The thumbnail is an icon chosen by the highlight's type, not an image of the highlight
        // itself.
        format.formatImageView(convertView, R.id.highlight_row_thumb, iconForType(row.highlight.type));
        return convertView;
    }

    private View getNoHighlightView(View convertView){
        if(convertView == null){
            convertView = inflate.inflate(R.layout.highlight_row_no_highlights, null);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount(){
        // Must be at least one more than any value getItemViewType returns.
        return HighlightRow.Type.values().length;
    }

    @Override
    public int getItemViewType(HighlightRow row){
        // The ordinal is always below values().length, so every row type gets a distinct id inside
        // the range that getViewTypeCount declares.
        return row.type.ordinal();
    }

    public static int iconForType(Highlight.Type type){
        int icon;
        switch (type){
            case Fight:
                icon = R.drawable.replay_icon_fight;
                break;
            case Goal:
                icon = R.drawable.replay_icon_goal;
                break;
            case Hit:
                icon = R.drawable.replay_icon_hit;
                break;
            case Penalty:
                icon = R.drawable.replay_icon_penalty;
                break;
            case Save:
                icon = R.drawable.replay_icon_save;
                break;
            case Shot:
                icon = R.drawable.replay_icon_shot;
                break;
            // Any type not listed above falls back to the generic icon, so each type yields a
            // drawable; for example Goal maps to replay_icon_goal.
            default:
                icon = R.drawable.replay_icon_generic;
        }
        return icon;
    }
}
