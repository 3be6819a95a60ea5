package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;

import io.flutter.embedding.engine.deferredcomponents.PlayStoreDeferredComponentManager;

/**
 * Failure listener created for one deferred component load, given the manager, the loading unit id
 * and the module name.
 */
public final class DeferredComponentFailureListener implements OnFailureListener {
    public DeferredComponentFailureListener(PlayStoreDeferredComponentManager manager, int loadingUnitId, String moduleName) {
    }
}
