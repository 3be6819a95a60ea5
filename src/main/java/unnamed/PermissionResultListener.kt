/*
 * Handles permission results for request codes 3001 and 3002. Each returned permission is sorted
 * into the denied or granted list held by the shared PermissionsUtils. A SystemPermissionHandler,
 * when set, receives all the lists along with the raw results. Otherwise the stored callback gets
 * onDenied if anything was denied, else onGranted. After every result, whatever its code, the
 * denied and pending lists are emptied, while granted permissions carry over.
 */
package unnamed

import android.content.pm.PackageManager
import io.flutter.plugin.common.PluginRegistry

public class PermissionResultListener(
    val permissionsUtils: PermissionsUtils
) : PluginRegistry.RequestPermissionsResultListener {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {

        with(permissionsUtils) {
            // Other request codes skip sorting and callbacks but still reach the reset at the end.
            if (requestCode == 3001 || requestCode == 3002) {
                // request code matched, lets deal the result

                for (index in permissions.indices) {
                    LogUtils.info("Returned permissions: ${permissions[index]}")
                    // A grant result that is neither DENIED nor GRANTED leaves its permission in
                    // neither list.
                    when {
                        grantResults[index] == PackageManager.PERMISSION_DENIED -> {
                            deniedPermissions.add(permissions[index])
                        }
                        grantResults[index] == PackageManager.PERMISSION_GRANTED -> {
                            grantedPermissions.add(permissions[index])
                        }
                    }
                }

                LogUtils.debug("dealResult: ")
                LogUtils.debug("  permissions: $permissions")
                LogUtils.debug("  grantResults: $grantResults")
                LogUtils.debug("  deniedPermissionsList: $deniedPermissions")
                LogUtils.debug("  grantedPermissionsList: $grantedPermissions")

                //If we have their own permission handler mechanism call that
                if(permissionHandler is SystemPermissionHandler) {
                    // application must be set by now; the !! throws otherwise.
                    permissionHandler.handlePermissionResult(
                        permissionsUtils = this,
                        application = application!!,
                        permissions = permissions,
                        grantResults = grantResults,
                        pendingPermissions = pendingPermissions,
                        deniedPermissions = deniedPermissions,
                        grantedPermissions = grantedPermissions,
                        requestCode = requestCode
                    )
                } else {
                    when {
                        // One denial is enough for onDenied: two granted and one denied reports
                        // onDenied with both lists.
                        this.deniedPermissions.isNotEmpty() -> {
                            // The callback must be set when no SystemPermissionHandler is present,
                            // or these !! calls throw.
                            callback!!.onDenied(
                                deniedPermissions = deniedPermissions,
                                grantedPermissions = grantedPermissions,
                                pendingPermissions = pendingPermissions
                            )
                        }
                        else -> callback!!.onGranted(pendingPermissions = pendingPermissions)
                    }
                }
            }

            // reset for the next request
            if (deniedPermissions.isNotEmpty()) deniedPermissions.clear()

            // Pending permissions are dropped too, so the next request starts empty.
            if (pendingPermissions.isNotEmpty()) pendingPermissions.clear()
        }

        // The result is always reported as not consumed.
        return false
    }
}
