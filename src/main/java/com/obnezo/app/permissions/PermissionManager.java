package com.obnezo.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Helper for Android's permission system.
 * <p>
 * Following Android guidelines, the permissions should be used passing the Activity or Fragment
 * where they are needed.
 * <p>
 */
public final class PermissionManager {

    /**
     * Permission denied.
     */
    public static final int DENIED = 0;

    /**
     * Permission granted.
     */
    public static final int GRANTED = 1;

    /**
     * Permission pending - the user has not yet explicitly allowed or denied it.
     */
    public static final int PENDING = 2;

    /**
     * Permission needs to be explained.
     */
    public static final int EXPLAIN = 3;


    /**
     * Checks that a permission is granted, or it rises a permission pending.
     * <p>
     *
     * @param activity          {@link Activity} where the request permission dialog will show up.
     * @param permission        {@link String} Permission name.
     * @param permission_code   Application code for the permission to be requested.
     * @return {@link PermissionManager#GRANTED}, {@link PermissionManager#PENDING} or
     *         {@link PermissionManager#EXPLAIN}.
     * <p>
     */
    public static final int validate(@NonNull final Activity activity, @NonNull final String permission,
                                 int permission_code) {

        // Only GRANTED, EXPLAIN or PENDING come back, never DENIED. On EXPLAIN no request is made
        // and the caller must explain before asking again.
        int rc;

        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rc = EXPLAIN;
            } else {
                // The result arrives later through Activity.onRequestPermissionsResult() carrying
                // permission_code, so the code must tell this request apart from others.
                ActivityCompat.requestPermissions(activity, new String[]{permission},
                        permission_code);
                rc = PENDING;
            }
        } else {
            rc = GRANTED;
        }

        return rc;
    }

    /**
     * Checks that a permission is granted.
     *
     * @param context       {@link Context} used for the check.
     * @param permission    {@link String} Permission name.
     * @return <code>true</code> if the permission is granted, or <code>false</code> otherwise.
     */
    public static final boolean check(@NonNull Context context, @NonNull String permission) {
        // Only checks; unlike validate() it never shows a dialog.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if a permission is granted. This is a helper method to use in the {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     * callback.
     *
     * @param grantResults  Array of permission code results.
     *
     * @return <code>true</code> If the permission is granted.
     */
    public static final boolean isGranted(@NonNull final int[] grantResults) {

        // Android delivers empty arrays when the request is cancelled, which counts as not
        // granted. Only the first result is read, so this suits single-permission requests.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
