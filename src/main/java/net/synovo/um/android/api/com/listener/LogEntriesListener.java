package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Callbacks delivering log entries as one string, or a type with ErrorData on failure.
 */
public interface LogEntriesListener extends MobileApiListener {
    public void LogEntriesEvent(String type, String entries);

    public void LogEntriesErrorEvent(String type, ErrorData errorData);
}
