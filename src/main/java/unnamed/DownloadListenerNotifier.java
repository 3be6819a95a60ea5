/*
 * Static counterparts of each DownloadManager.Listener callback, taking the listener as an extra
 * first parameter. Every body is empty, so a call returns at once. It reads none of its arguments
 * and changes no download state. Callers can route any callback here to have it ignored.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.scheduler.Requirements;

// Пустые обработчики событий DownloadManager.Listener.
public final class DownloadListenerNotifier {
    public static void onIdle(DownloadManager.Listener listener, DownloadManager downloadManager) {
    }

    /**
     * The requirements object and the not-met state flags are accepted but not inspected.
     */
    public static void onRequirementsStateChanged(DownloadManager.Listener listener, DownloadManager downloadManager, Requirements requirements, int notMetRequirementsState) {
    }

    public static void onDownloadsPaused(DownloadManager.Listener listener, DownloadManager downloadManager) {
    }

    public static void onDownloadsPausedChanged(DownloadManager.Listener listener, DownloadManager downloadManager, boolean downloadsPaused) {}

    public static void onWaitingForRequirementsChanged(DownloadManager.Listener listener, DownloadManager downloadManager, boolean waitingForRequirements) {}

    public static void onDownloadChanged(DownloadManager.Listener listener, DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
    }

    public static void onDownloadAdded(DownloadManager.Listener listener, DownloadManager downloadManager, Download download) {
    }
}
