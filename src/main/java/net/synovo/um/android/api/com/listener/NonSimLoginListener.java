package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Success and failure callbacks; NsLoginEventListener declares the same two signatures, so one
 * implementation serves both.
 */
public interface NonSimLoginListener extends MobileApiListener {
	public void NsLoginSuccessful(String type, String errorData);
	public void NsLoginFailed(String type, ErrorData errorData);
}
