package net.synovo.um.android.helper;

import net.synovo.um.android.object.CallRecord;

/** What a row of a recent-calls or contact-activity list asks of its screen: call. */
public interface AdapterActionListener {
    void requestCall(CallRecord record);
}
