// Stand-in for Fabric's Kit (old Fabric SDK, io.fabric.sdk.android; the Fabric repository is gone).
package io.fabric.sdk.android;

import android.content.Context;

/** One SDK started by Fabric.with. */
public abstract class Kit {
    protected Context context;

    protected void onStart(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getIdentifier();
}
