/*
 * Static helper that takes an HLS playlist tracker and a Uri; its body is empty.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;

public final class PlaylistUtils {

  public static void handlePlaylistUri(HlsPlaylistTracker hlsPlaylistTracker, Uri uri) {}
}
