/*
 * Lifecycle listener limited to API level 26 and above whose activity-created hook does nothing.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.RequiresApi;

@RequiresApi(26)
public final class ApiLevel26Callback implements ActivityLifecycleListener {

    @Override
    public void onActivityCreated(Activity activity) {
    }
}
