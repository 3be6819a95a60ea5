/*
 * Turns a permission request result into a single outcome on the given emitter: true when coarse
 * or fine location was granted, otherwise an error, with completion signalled after either.
 */
package unnamed;

import android.Manifest;

import java.util.Iterator;

public class LocationPermissionObserver extends DisposableObserverBase {
    public LocationPermissionObserver(PopperPresenter presenter, PublishSubject emitter) {
        super();
        this.emitter = emitter;
    }

    public final PublishSubject emitter;

    @Override
    public void onNext(Object result) {
        PermissionResult permissions = (PermissionResult) result;
        boolean granted = false;

        // Either location permission is enough; an empty granted set, or one holding only other
        // permissions, ends in the "Permission denied" error.
        if (permissions.getGrantedPermissions().size() > 0) {
            Iterator iterator = permissions.getGrantedPermissions().iterator();
            while (iterator.hasNext()) {
                PermissionState permissionItem = (PermissionState) iterator.next();
                if (permissionItem.permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissionItem.permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    granted = true;
                    break;
                }
            }
        }
        if (granted) {
            this.emitter.onNext(true);
        } else {
            this.emitter.onError(new Throwable("Permission denied"));
        }
        this.emitter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // The upstream error is wrapped as the cause of a new Throwable before being passed on.
        this.emitter.onError(new Throwable(e));
        this.emitter.onComplete();
    }

    @Override
    public void onComplete() {
    }
}
