/*
 * Checks and requests the granular media read permissions. requestType is a bit mask: 1 means
 * images, 2 means video and 4 means audio. Both methods test the same bits, so a mask selects the
 * same permission set in each.
 */
package unnamed

import android.app.Application
import android.content.Context
import androidx.annotation.RequiresApi

@RequiresApi(33)
class MediaPermissionsChecker3 : PermissionHandler() {
    override fun checkPermissionState(context: Application, requestType: Int, requireOriginal: Boolean): MediaPermissionState {
        // For example, requestType 5 sets bits 1 and 4, so images and audio are checked and video
        // is not.
        val isImage = requestType and 1 == 1
        val isVideo = requestType and 2 == 2
        val isAudio = requestType and 4 == 4
        // If no media bit is set, nothing is checked and the result is Authorized.
        var isAuth = true
        if (isVideo) {
            // The && short-circuits: once a permission is missing, the later checks are skipped
            // and the result stays Denied.
            isAuth = isAuth && hasPermission(context, "android.permission.READ_MEDIA_VIDEO")
        }

        if (isImage) {
            isAuth = isAuth && hasPermission(context, "android.permission.READ_MEDIA_IMAGES")
        }

        if (isAudio) {
            isAuth = isAuth && hasPermission(context, "android.permission.READ_MEDIA_AUDIO")
        }

        return if (isAuth) MediaPermissionState.Authorized else MediaPermissionState.Denied
    }

    override fun hasMediaLocationPermission(context: Context): Boolean {
        return hasPermission(context, "android.permission.ACCESS_MEDIA_LOCATION")
    }

    override fun requestPermissions(permissionsUtils: PermissionsUtils, context: Context, requestType: Int, requireOriginal: Boolean) {
        val isVideo = requestType and 2 == 2
        val isImage = requestType and 1 == 1
        val isAudio = requestType and 4 == 4
        val list = ArrayList<String>()
        if (isVideo) {
            list.add("android.permission.READ_MEDIA_VIDEO")
        }

        if (isImage) {
            list.add("android.permission.READ_MEDIA_IMAGES")
        }

        if (isAudio) {
            list.add("android.permission.READ_MEDIA_AUDIO")
        }

        // The location permission is requested only when the original media is needed.
        if (requireOriginal) {
            list.add("android.permission.ACCESS_MEDIA_LOCATION")
        }

        val permissions = list.toTypedArray()
        // When everything is already granted, the callback runs at once with the full list and no
        // dialog is shown.
        if (hasAllPermissions(context, *permissions)) {
            permissionsUtils.callback?.onGranted(list)
        } else {
            showPermissionRequest(permissionsUtils, list)
        }
    }
}
