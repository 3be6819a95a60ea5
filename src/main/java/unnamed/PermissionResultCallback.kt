package unnamed

import com.obnezo.app.home.HomeActivity

/**
 * The one-time permission request HomeActivity makes on its first start (contacts, phone state and,
 * on API 33+, notifications). It shows no rationale of its own: when the system asks for one, the
 * request simply goes on to the system dialog.
 */
class PermissionResultCallback(val activity: HomeActivity, vararg permissions: String) : PermissionRequest(*permissions) {
    override fun handle(callback: DismissCallback?) {
        callback?.dismiss()
    }
}
