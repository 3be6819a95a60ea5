/*
 * Compares two media metadata objects value by value. They are equal if they are the same
 * reference, or if they have the same number of entries and each of a's keys maps to an equal
 * value in b. Bitmaps are compared with sameAs, ratings by their accessor results, and other
 * values with Util.areEqual.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.util.Util;

import java.util.Set;

public final class MediaMetadataComparator {

    public static boolean areMetadataEqual(
            MediaSessionConnector.MediaMetadataProvider metadataProvider,
            MediaMetadataCompat a,
            MediaMetadataCompat b) {
        if (a == b) {
            return true;
        }
        // The size check lets the loop walk only a's keys. A key missing from b then reads as null
        // there and fails, unless a's value is null too.
        if (a.b_3.size() != b.b_3.size()) {
            return false;
        }
        Set<String> keySet = a.b_3.keySet();
        Bundle aBundle = a.c();
        Bundle bBundle = b.c();
        for (String key : keySet) {
            Object aValue = aBundle.get(key);
            Object bValue = bBundle.get(key);
            // Same reference, including both null, matches without further checks.
            if (aValue == bValue) {
                continue;
            }
            // Bitmap has no content-based equals, so sameAs compares dimensions, configuration and
            // pixel data.
            if (aValue instanceof Bitmap && bValue instanceof Bitmap) {
                if (!((Bitmap) aValue).sameAs((Bitmap) bValue)) {
                    return false;
                }
            } else if (aValue instanceof RatingCompat && bValue instanceof RatingCompat) {
                RatingCompat aRating = (RatingCompat) aValue;
                RatingCompat bRating = (RatingCompat) bValue;
                // Ratings match only if all five accessor results and b_3 are equal.
                if (!(aRating.e() == bRating.e()
                        && aRating.f() == bRating.f()
                        && aRating.g() == bRating.g()
                        && aRating.c() == bRating.c()
                        && aRating.d() == bRating.d()
                        && aRating.b_3 == bRating.b_3)) {
                    return false;
                }
            } else {
                if (!Util.areEqual(aValue, bValue)) {
                    return false;
                }
            }
        }
        return true;
    }
}
