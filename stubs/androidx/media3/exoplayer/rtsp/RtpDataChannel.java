// Stand-in for media3-exoplayer-rtsp's RtpDataChannel (media3-rtsp is not served).
package androidx.media3.exoplayer.rtsp;

import androidx.media3.datasource.DataSource;

import java.io.IOException;

/** A data source that receives one RTP stream. */
public interface RtpDataChannel extends DataSource {

    /** The RTSP Transport header value for this channel. */
    String getTransport();

    /** The local port the channel receives on, or -1 when interleaved. */
    int getLocalPort();

    /** Makes channels for RTSP tracks. */
    interface Factory {
        RtpDataChannel createAndOpenDataChannel(int trackId) throws IOException;

        /** A factory to use when this one's channels fail, or null. */
        default Factory createFallbackDataChannelFactory() {
            return null;
        }
    }
}
