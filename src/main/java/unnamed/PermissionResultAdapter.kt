/*
 * Both callbacks ignore the permission lists they receive. Each re-runs the helper's media
 * permission check with the stored request code and rationale flag, then forwards that result's
 * permissions to the listener, so granted and denied outcomes reach it through the same path.
 */
package unnamed

/**
 * Passes the result of a permission check to the callback once a permission request finishes.
 */
class PermissionResultAdapter(
    private val callback: PermissionResultListener,
    private val permissionHelper: PermissionHelper,
    private val requestCode: Int,
    private val shouldShowRationale: Boolean
) : PermissionCallback {

    override fun onPermissionsResult(
        deniedPermissions: List<String>,
        grantedPermissions: List<String>,
        needPermissions: List<String>
    ) {
        val permissions = permissionHelper.mediaPermissions.check(requestCode, shouldShowRationale)
        
        callback.onPermissionsChecked(permissions.permissions)
    }

    override fun onPermissionsDenied(needPermissions: List<String>) {
        val permissions = permissionHelper.mediaPermissions.check(requestCode, shouldShowRationale)
        callback.onPermissionsChecked(permissions.permissions)
    }
}
