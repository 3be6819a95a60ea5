/*
 * Holds an optional install id and an optional cached ad-tracking flag. Both accessors synchronize
 * on the instance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public final class InstallationInfo {
    @Nullable
    public Boolean cachedAdTracking = null;
    @Nullable
    public String installId = null;

    @Nullable
    public synchronized String getInstallId() {
        return this.installId;
    }

    public synchronized boolean isEnabled(@NonNull Context context) {
        // A non-null cached flag wins. Otherwise the result comes from AppInfo.isInstantApp2 for
        // the given context.
        return this.cachedAdTracking != null ? this.cachedAdTracking.booleanValue() : AppInfo.isInstantApp2(context);
    }
}
