// Stand-in for Fabric Crashlytics (com.crashlytics.android; the Fabric repository is gone).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit; crashes are left to the platform's handler. */
public class Crashlytics extends Kit {
    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
