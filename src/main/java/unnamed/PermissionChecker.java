/*
 * Checks whether the app's manifest declares a permission, not whether it has been granted, by
 * scanning the requested permissions in the app's own package info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo;

            // From API 33 the flags are passed through PackageInfoFlags; older releases take the
            // int form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS));
            } else {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_PERMISSIONS);
            }

            String[] requestedPermissions = packageInfo.requestedPermissions;
            // A package that requests no permissions has a null array, which counts as not
            // declared.
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, is printed and then reported as
            // false.
            e.printStackTrace();
        }
        return false;
    }
}
