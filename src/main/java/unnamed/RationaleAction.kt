package unnamed

import androidx.core.app.ActivityCompat

/**
 * Handed to PermissionRequest.handle when a rationale is shown first: once the rationale is
 * dismissed, every permission of the request is asked for under its request code, and the report
 * waits in pendingRequests for the result.
 */
class RationaleAction(
    private val requester: PermissionRequester,
    private val requestCode: Int,
    private val report: PermissionResult,
    private vararg val permissions: String
) : DismissCallback {

    override fun dismiss() {
        requester.pendingRequests[requestCode] = report
        ActivityCompat.requestPermissions(requester.activity, arrayOf(*permissions), requestCode)
    }
}
