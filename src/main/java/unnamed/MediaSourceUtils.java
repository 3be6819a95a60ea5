/*
 * Small static helpers: one makes a mutable copy of a protobuf boolean list with a given capacity,
 * and the rest are thin wrappers over ExoPlayer MediaSource calls. getTimeline returns null and
 * supportsSourceReuse returns true whatever source is passed.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.crypto.tink.shaded.protobuf.Internal;

public final class MediaSourceUtils {
    public static Internal.ProtobufList copyBooleanListWithCapacity(Internal.BooleanList booleanList, int i) {
        return booleanList.mutableCopyWithCapacity(i);
    }

    @Nullable
    public static Timeline getTimeline(MediaSource mediaSource) {
        return null;
    }

    @Deprecated
    public static void prepareSourceUnset(MediaSource mediaSource, MediaSource.MediaSourceCaller mediaSourceCaller, @Nullable TransferListener transferListener) {
        mediaSource.prepareSource(mediaSourceCaller, transferListener, PlayerId.UNSET);
    }

    public static boolean supportsSourceReuse(MediaSource mediaSource) {
        return true;
    }
}
