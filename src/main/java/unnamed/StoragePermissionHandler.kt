/*
 * Decides storage access for media: the state is Authorized when read access is granted and write
 * access is either granted or not declared in the manifest, and Denied otherwise. requestCode and
 * forceRequest play no part in the decision, and canHandle accepts every context.
 * requestPermission reuses the same check, reporting both permissions as granted when it passes
 * and requesting both otherwise.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
open class StoragePermissionHandler : PermissionHandler() {
    override fun getAuthorizationState(
        context: Application,
        requestCode: Int,
        forceRequest: Boolean
    ): MediaPermissionState {
        return if (hasStoragePermissions(context)) {
            MediaPermissionState.Authorized
        } else {
            MediaPermissionState.Denied
        }
    }

    open fun hasStoragePermissions(context: Context): Boolean {
        val hasReadPermission = hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Write access is required only when the manifest declares WRITE_EXTERNAL_STORAGE; with no
        // such declaration and read granted, the result is true.
        val hasWritePermission = !isDeclaredInManifest(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return hasReadPermission && hasWritePermission
    }

    override fun canHandle(context: Context) = true

    override fun requestPermission(permissionsUtils: PermissionsUtils, context: Context, requestCode: Int, forceRequest: Boolean) {
        val permissionList = mutableListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // When access is already held, the resultListener is told that both permissions are
        // granted and no request is made.
        if (hasStoragePermissions(context)) {
            permissionList.let { permissionList ->
                permissionsUtils.resultListener?.onGranted(permissionList)
            }
        } else {
            requestPermissions(permissionsUtils, permissionList)
        }
    }
}
