/*
 * Gives null for an entry's bytes and format and leaves the builder untouched, so callers of these
 * helpers must accept null results and an unchanged builder.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class MediaMetadataUtils {
    @Nullable
    public static byte[] extractEntryBytes(Metadata.Entry entry) {
        return null;
    }

    public static void applyToBuilder(Metadata.Entry entry, MediaMetadata.Builder builder) {
    }

    @Nullable
    public static Format toFormat(Metadata.Entry entry) {
        return null;
    }
}
