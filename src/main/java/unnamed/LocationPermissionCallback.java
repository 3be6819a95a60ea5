/*
 * Completion observer that runs once an upstream step finishes. It checks whether fine or coarse
 * location permission is granted; either one is enough. If so, it asks the controller for a
 * location under the request tag; if not, it reports error 605 for that tag. An upstream error is
 * reported the same way, and both paths end by disposing the upstream subscription.
 */
package unnamed;

import android.content.pm.PackageManager;
import io.reactivex.internal.disposables.DisposableHelper;
import androidx.core.content.ContextCompat;

public class LocationPermissionCallback extends DisposableCompletionObserver {
    public final String requestTag;
    public final PoppersWebController controller;

    public LocationPermissionCallback(PoppersWebController controller, String requestTag) {
        this.controller = controller;
        this.requestTag = requestTag;
    }

    @Override
    public void onComplete() {
        if (ContextCompat.checkSelfPermission(this.controller.view.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.controller.view.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.controller.requestLocation(this.requestTag);
        } else {
            this.controller.sendError(this.requestTag, "No location permission granted", 605);
        }
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public void onError(Throwable e) {
        this.controller.sendError(this.requestTag, "No location permission granted", 605);
        DisposableHelper.dispose(this.upstream);
    }
}
