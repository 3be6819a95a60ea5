package net.synovo.um.android.helper;

import android.os.Bundle;

import net.synovo.um.android.object.CallRecord;

/**
 * What the recent-calls list tells its screen besides a call: the rows changed, a row's contact
 * or call detail is wanted, a row is to be deleted.
 */
public interface RecentItemListener {
    void onContentChanged();

    void requestContactDetail(Bundle args);

    void requestDelete(CallRecord record);

    void requestRecentDetail(CallRecord record);
}
