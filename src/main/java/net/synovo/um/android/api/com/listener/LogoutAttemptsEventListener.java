package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Callbacks for logout attempts: a JSON string on success, or a type with ErrorData.
 */
public interface LogoutAttemptsEventListener extends MobileApiListener {
    public void LogoutAttemptsEvent(String type, String jsonString);

    public void LogoutAttemptsErrorEvent(String type, ErrorData errorData);
}
