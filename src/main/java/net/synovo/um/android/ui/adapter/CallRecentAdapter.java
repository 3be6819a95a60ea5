package net.synovo.um.android.ui.adapter;

import android.content.Context;

/**
 * The recent calls with one contact (CallRecentFragment): the rows of RecentCallsAdapter for the
 * contact's call attempts.
 */
public final class CallRecentAdapter extends RecentCallsAdapter {
    public CallRecentAdapter(Context context) {
        super(context, null);
    }
}
