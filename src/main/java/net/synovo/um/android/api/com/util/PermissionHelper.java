/*
 * Answers whether the app holds a given Android permission, without requesting it. Each public
 * check method first calls checkVersion, which treats devices below LOLLIPOP as granted, and
 * otherwise asks checkPermission, which queries ContextCompat.checkSelfPermission. The
 * request-code constants are only values for callers to use with their own requests.
 */
package net.synovo.um.android.api.com.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

/**
 * Permission requests (callbacks) are not defined in this helper class;
 * the class that wants to request a permission must implement them.
 */
final public class PermissionHelper {

    /**
     * Codes chain upward from 1: General is 1, Camera 2, Logcat 3, Audio 4; inserting a constant
     * mid-chain renumbers every code after it.
     */
    public static final int PermisisonRequest_General = 1;
    public static final int PermissionRequest_Camera = PermisisonRequest_General + 1;
    public static final int PermissionRequest_Logcat = PermissionRequest_Camera + 1;
    public static final int PermissionRequest_Audio = PermissionRequest_Logcat + 1;

    // GCM
    private static final String GCMPermission = "com.google.android.c2dm.permission.RECEIVE";


    public static boolean checkWriteContacts(Context context) {
        // checkVersion runs first and short-circuits, so on older devices the context is never
        // examined and even a null context yields true.
        return checkVersion() || checkPermission(context, Manifest.permission.WRITE_CONTACTS);
    }

    public static boolean checkReadContacts(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean checkWriteToExternalStorage(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadExternalStorage(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkReadLogs(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.READ_LOGS);
    }

    public static boolean checkReadPhoneState(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkReadSMS(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.READ_SMS);
    }

    /**
     * Checks a permission string that is not in Manifest.permission through the same path as the
     * platform permissions.
     */
    public static boolean check_gcm_permission(Context context) {
        return checkVersion() || checkPermission(context, GCMPermission);
    }

    public static boolean checkRecordAudio(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean checkAccessCoarseLocation(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkAccessFineLocation(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkCallPhone(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean checkSendSMS(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.SEND_SMS);
    }

    public static boolean checkCamera(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean checkDisableKeyguard(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.DISABLE_KEYGUARD);
    }

    public static boolean checkWakeLock(Context context) {
        return checkVersion() || checkPermission(context, Manifest.permission.WAKE_LOCK);
    }


    /**
     * Returns false for a null context or an empty permission name, and also when the permission
     * query throws. Both cases are logged at verbose level with the permission name, while a
     * normal result is not logged.
     */
    private static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("PermissionHelper - checkPermission");
        logMsg.append(" - permission:");
        logMsg.append(permission);

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches ContextCompat.
        if ((context == null) || TextUtils.isEmpty(permission)) {
            logMsg.append(" - invalid argument");
            Logger.log(logMsg.toString(), Logger.LOG_VERBOSE);
        } else {
            try {
                // Only PERMISSION_GRANTED maps to true; a denied result gives false.
                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? true : false;
            } catch (Throwable ex) {
                logMsg.append(" - Throwable");
                Logger.log(logMsg.toString(), Logger.LOG_VERBOSE);
            }
        }

        return result;
    }

    // Runtime permissions only exist from API 21 on in this helper's view; older versions are treated as granted
    private static boolean checkVersion() {
        // On API 19 this is true and every check reports granted; on 21 and later the real
        // permission state is queried.
        final boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        return result;
    }
}
