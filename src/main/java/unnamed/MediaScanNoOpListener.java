/*
 * Shared singleton listener for MediaScannerConnection whose scan-completed callback ignores the
 * path and URI it receives.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanNoOpListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanNoOpListener INSTANCE = new MediaScanNoOpListener();

    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
