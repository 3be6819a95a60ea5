/*
 * Consumer for a permission result that first refreshes the home view model and then makes one
 * tracker call for each denied permission.
 */
package unnamed;

import com.obnezo.app.home.HomeActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class HomeRefreshConsumer implements Consumer {
    public final HomeActivity activity;

    @Override
    public final void accept(Object obj) {
        HomeActivity activity = this.activity;
        PermissionResult permissionResponse = (PermissionResult) obj;
        // The refresh runs whatever the outcome, even when no permission was denied.
        activity.homeViewModel.refresh();
        List<PermissionState> list = permissionResponse.getDeniedPermissions();
        if (list.size() > 0) {
            for (PermissionState permissionState : list) {
                activity.tracker.trackPermissionDenied(permissionState.permission);
            }
        }
    }

    public HomeRefreshConsumer(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
