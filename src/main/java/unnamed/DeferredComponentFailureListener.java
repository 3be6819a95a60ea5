/*
 * Failure callback for a deferred component install. It keeps the manager, loading unit and module
 * name given at construction. When the install task fails, it writes one error log line with these
 * values and the exception.
 */
package unnamed;

import android.util.Log;

import com.google.android.play.core.tasks.OnFailureListener;

import io.flutter.embedding.engine.deferredcomponents.PlayStoreDeferredComponentManager;

public final class DeferredComponentFailureListener implements OnFailureListener {
    private final PlayStoreDeferredComponentManager manager;
    private final int loadingUnitId;
    private final String moduleName;

    public DeferredComponentFailureListener(PlayStoreDeferredComponentManager manager, int loadingUnitId, String moduleName) {
        this.manager = manager;
        this.loadingUnitId = loadingUnitId;
        this.moduleName = moduleName;
    }

    /** The component stays uninstalled; the failure is logged with its module and loading unit. */
    @Override
    public void onFailure(Exception e) {
        // isInstalled is queried when the failure arrives, so the log shows the manager's view of
        // that loading unit at that moment.
        Log.e("DeferredComponents", "Install of deferred component module \"" + moduleName + "\" (loading unit "
                + loadingUnitId + ", installed: " + manager.isInstalled(loadingUnitId) + ") failed", e);
    }
}
