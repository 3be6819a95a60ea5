/*
 * On every permission result, it records a denial if phone-state access is not granted, then loads
 * the phone number either way.
 */
package unnamed

import io.reactivex.functions.Consumer

class PhonePermissionConsumer(private val presenter: DialogItem) : Consumer<PermissionResult> {
    override fun accept(t: PermissionResult) {
        if (!presenter.permissionRequester.isGranted("android.permission.READ_PHONE_STATE")) {
            presenter.tracker.run { trackPermissionDenied("android.permission.READ_PHONE_STATE") }
        }
        presenter.loadPhoneNumber()
    }
}
