package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Callbacks for event records: a status string on success, or a status code with ErrorData.
 */
public interface EventRecordsListener extends MobileApiListener {
    public void EventRecordsProcessedEvent(String type, String status);

    public void EventRecordsErrorEvent(String type, String statusCode, ErrorData data);
}
