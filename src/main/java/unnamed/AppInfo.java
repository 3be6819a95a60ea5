/*
 * Reads facts about the running app from the platform package and activity managers: its first
 * install time, the current process name, whether it runs as an instant app, and whether its own
 * package holds a permission. getFirstInstallTime and getProcessName catch every Throwable and
 * return a fallback (0 or the package name) instead of throwing. isInstantApp2 falls back to false
 * only on its pre-API-26 path, and hasPermission does not catch at all.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.google.android.gms.common.wrappers.InstantApps;

import java.util.List;

@AnyThread
public final class AppInfo {

    @AnyThread
    public static long getFirstInstallTime(@NonNull Context context) {
        try {
            // Flags 0 asks for no optional sections; firstInstallTime is a basic PackageInfo field
            // and needs none.
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.firstInstallTime;
        } catch (Throwable e) {
            // 0 stands for "unknown", for example when the package lookup throws.
            return 0;
        }
    }

    @NonNull
    public static String getProcessName(@NonNull Context context) {
        try {
            // The current pid is matched first against running app processes, then against running
            // services; if neither matches, the package name is returned.
            final int pid = android.os.Process.myPid();
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return context.getPackageName();
            }
            final List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : apps) {
                if (info != null && info.pid == pid) {
                    return info.processName;
                }
            }
            // Only reached when no app-process entry has this pid; Integer.MAX_VALUE asks for as
            // many running services as exist.
            final List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info != null && info.pid == pid) {
                    return info.process;
                }
            }
        } catch (Throwable ignored) {}
        // Also reached when either list call throws, including a NullPointerException from
        // iterating a null list, since the catch above swallows it.
        return context.getPackageName();
    }

    /**
     * Checks if the app is running as Instant App
     *
     * @return Returns <b>true</b> if the current running app is an Instant App, otherwise <b>false</b>
     */
    @AnyThread
    public static boolean isInstantApp2(@NonNull Context context) {
        // From API 26 the package manager answers directly, and this call sits outside the try, so
        // its exceptions propagate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().isInstantApp();
        }

        try {
            // A reflective static call, so the receiver is null; a missing method, a failed call
            // or a non-Boolean result all end in false.
            Object result = InstantApps.class.getMethod("isInstantApp", Context.class).invoke(null, context);
            if (result instanceof Boolean) {
                return (boolean) result;
            }
        } catch (Throwable t) {
            //suppress
        }

        return false;
    }

    public static boolean hasPermission(@NonNull final Context context, @NonNull final String permission) {
        // The check is made against this app's own package name, not against the calling process
        // or uid.
        return (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }
}
