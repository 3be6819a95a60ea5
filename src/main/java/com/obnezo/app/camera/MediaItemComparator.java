package com.obnezo.app.camera;

import java.util.Comparator;

/**
 * Used to compare two media items.
 *
 * Ordering is defined by these two variables:
 * 1 - type
 * 2 - dateModified
 *
 */
public class MediaItemComparator implements Comparator<MediaItem> {

    @Override
    public int compare(MediaItem my, MediaItem other) {
        // Orders by type, then by dateModified, both ascending; returns only -1, 0 or 1. A camera
        // item (1) sorts before a gallery item (2) whatever its date.
        int res = -1;   // This < Other

        if (my.type >= other.type)
            if (my.type > other.type)
                res = 1;    // This > Other
            else
                if (my.dateModified >= other.dateModified)
                    if (my.dateModified > other.dateModified)
                        res = 1;    // This > Other
                    else
                        res = 0;    // This == Other

        return res;
    }
}
