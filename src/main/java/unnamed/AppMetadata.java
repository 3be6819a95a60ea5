/*
 * Reads one string entry from the application's manifest meta-data bundle, returning null when the
 * key holds no string or the package lookup throws NameNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class AppMetadata {
    public static final String getMetaDataString(@NonNull Context context, @NonNull String key) {
        String value = null;
        try {
            // Without GET_META_DATA the metaData bundle is not filled in.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        return value;
    }
}
