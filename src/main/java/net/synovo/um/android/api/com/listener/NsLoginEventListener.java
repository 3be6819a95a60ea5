package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Success and failure callbacks matching NonSimLoginListener's signatures, so one class can
 * implement both with shared bodies.
 */
public interface NsLoginEventListener extends MobileApiListener {
	public void NsLoginSuccessful(String type, String errorData);
	public void NsLoginFailed(String type, ErrorData errorData);
}
