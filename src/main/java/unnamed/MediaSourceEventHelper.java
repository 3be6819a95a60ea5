/*
 * Groups static helpers that keep no state and do not call one another. There is a named marker
 * constant, six media-source load-event methods, and a helper that copies a protobuf double list.
 * The six event methods take a listener, a window index, an optional media period id and load
 * details, and their bodies contain no statements. The copy helper returns a mutable copy of a
 * double list with a requested capacity.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.crypto.tink.shaded.protobuf.Internal;

import java.io.IOException;

import kotlin.jvm.JvmField;

public final class MediaSourceEventHelper {

    /**
     * Created once when the class loads and shared by every caller of the class.
     */
    @JvmField
    public static final CancelledMarker RESUME_TOKEN = new CancelledMarker("RESUME_TOKEN");

    public static void onLoadStarted(MediaSourceEventListener mediaSourceEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onLoadCompleted(MediaSourceEventListener mediaSourceEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onLoadError(MediaSourceEventListener mediaSourceEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    public static void onLoadCanceled(MediaSourceEventListener mediaSourceEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onDownstreamFormatChanged(MediaSourceEventListener mediaSourceEventListener, int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }

    public static void onUpstreamDiscarded(MediaSourceEventListener mediaSourceEventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }

    /**
     * The capacity is passed through unchanged. The result is typed as a raw ProtobufList, so
     * callers get no element type from this signature.
     */
    public static Internal.ProtobufList copyDoubleList(Internal.DoubleList list, int capacity) {
        return list.mutableCopyWithCapacity(capacity);
    }
}
