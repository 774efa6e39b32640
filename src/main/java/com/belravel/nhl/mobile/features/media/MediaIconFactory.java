/*
 * Maps each of the five media types to a drawable, with one table for list rows and another for
 * tab buttons, and lazily decodes one generic thumbnail bitmap. The bitmap is kept in a static
 * field and shared by every caller.
 */
package com.belravel.nhl.mobile.features.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.android.R;
import com.belravel.nhl.mobile.features.media.data.MediaItem;

import java.util.HashMap;
import java.util.Map;

public class MediaIconFactory {
    public enum IconType {
        LIST,
        BUTTON
    }

    private static final Map<MediaItem.Type, Integer> listIcons = new HashMap<>();
    private static final Map<MediaItem.Type, Integer> mediaButtonIcons = new HashMap<>();

    static {
        listIcons.put(MediaItem.Type.AUDIO, R.drawable.media_list_icon_audio);
        listIcons.put(MediaItem.Type.NEWS, R.drawable.media_list_icon_news);
        listIcons.put(MediaItem.Type.BLOG, R.drawable.media_list_icon_blogs);
        listIcons.put(MediaItem.Type.PHOTOS, R.drawable.media_list_icon_photos);
        listIcons.put(MediaItem.Type.VIDEO, R.drawable.media_list_icon_video);

        mediaButtonIcons.put(MediaItem.Type.AUDIO, R.drawable.media_icon_audio);
        mediaButtonIcons.put(MediaItem.Type.BLOG, R.drawable.media_icon_blogs);
        mediaButtonIcons.put(MediaItem.Type.NEWS, R.drawable.media_icon_news);
        mediaButtonIcons.put(MediaItem.Type.PHOTOS, R.drawable.media_icon_photos);
        mediaButtonIcons.put(MediaItem.Type.VIDEO, R.drawable.media_icon_video);
    }

    /**
     * The IconType picks which table to read. A null iconType matches neither branch and returns
     * 0.
     */
    public static int iconForType(MediaItem.Type type, IconType iconType) {
        return iconType == IconType.LIST ? listIcons.get(type) :
                iconType == IconType.BUTTON ? mediaButtonIcons.get(type) : 0;
    }

    /**
     * Decoded on the first getGenericBitmap call and reused afterwards, so the resource is decoded
     * once per process while the field holds it.
     */
    private static Bitmap genericThumb;

    public static Bitmap getGenericBitmap(Context context) {
        if (genericThumb == null) {
            genericThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_thumbnail_generic);
        }

        return genericThumb;
    }
}
