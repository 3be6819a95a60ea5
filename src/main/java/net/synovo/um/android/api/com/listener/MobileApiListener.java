package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Base of most listeners here: requires ErrorEvent with a type and ErrorData.
 */
public interface MobileApiListener {
	public void ErrorEvent(String type, ErrorData errorData);
}
