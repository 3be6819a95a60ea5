package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

import io.flutter.embedding.engine.deferredcomponents.PlayStoreDeferredComponentManager;

public final class DownloadSuccessListener implements OnSuccessListener {
    /**
     * The constructor arguments are accepted but never stored.
     */
    public DownloadSuccessListener(PlayStoreDeferredComponentManager manager, String moduleName, int moduleInstallSessionId) {}
}
