/*
 * Two static helpers for extractors: one returns its argument unchanged, the other ignores it and
 * returns an empty immutable list.
 */
package unnamed;

import androidx.media3.extractor.Extractor;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ExtractorUtils {
    public static Extractor passthrough(Extractor extractor) {
        return extractor;
    }

    public static List getEmptyList(Extractor extractor) {
        return ImmutableList.of();
    }
}
