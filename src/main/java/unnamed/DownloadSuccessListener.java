package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

import io.flutter.embedding.engine.deferredcomponents.PlayStoreDeferredComponentManager;

public final class DownloadSuccessListener implements OnSuccessListener {
    private final PlayStoreDeferredComponentManager manager;
    private final String moduleName;
    private final int moduleInstallSessionId;

    /**
     * Told when the install of moduleName (started as moduleInstallSessionId) succeeds.
     */
    public DownloadSuccessListener(PlayStoreDeferredComponentManager manager, String moduleName, int moduleInstallSessionId) {
        this.manager = manager;
        this.moduleName = moduleName;
        this.moduleInstallSessionId = moduleInstallSessionId;
    }

    /** The module counts as installed from now on. */
    @Override
    public void onSuccess(Object result) {
        manager.markInstalled(moduleInstallSessionId, moduleName);
    }
}
