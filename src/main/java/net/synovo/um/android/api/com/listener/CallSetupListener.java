/*
 * Callbacks for call setup: an attempt's data, deletion of a line, a history list or a single
 * CallDetailRecord, and a stan while waiting for a response.
 */
package net.synovo.um.android.api.com.listener;

import java.util.ArrayList;

import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.request.CallSetupRequest;

public interface CallSetupListener extends MobileApiListener {
    public void CallSetupEvent(String type, CallSetupAttemptData data);

    public void DeleteCallSetupEvent(String type, String line);

    public void CallHistoryEvent(String type, ArrayList<CallDetailRecord> lines);

    public void CallDetailEvent(String type, CallDetailRecord record);

    public void WaitingForResponseEvent(String type, String stan);

    /**
     * Receives the request itself rather than a type string, unlike the other methods here.
     */
    public void DuplicateCallSetupEvent(CallSetupRequest request);
}
