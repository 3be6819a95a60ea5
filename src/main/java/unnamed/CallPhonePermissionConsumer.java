/*
 * Runs when a phone permission result arrives. It checks CALL_PHONE again through the presenter's
 * permission helper. If the permission is granted, it places the support call; otherwise it
 * records the denial and falls back to dialing support.
 */
package unnamed;

import android.Manifest;

import io.reactivex.functions.Consumer;

public final class CallPhonePermissionConsumer implements Consumer {

    public final SupportCallPresenter presenter;

    @Override
    public final void accept(Object o) {
        SupportCallPresenter presenter = this.presenter;
        PermissionResult result = (PermissionResult) o;

        if (presenter.permissionHelper.isGranted(Manifest.permission.CALL_PHONE)) {
            presenter.callSupport();
        } else {
            presenter.tracker.trackPermissionDenied(Manifest.permission.CALL_PHONE);
            presenter.dialSupport();
        }
    }

    public CallPhonePermissionConsumer(SupportCallPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
