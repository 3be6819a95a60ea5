package net.synovo.um.android.api.com.listener;

/**
 * One callback delivering a type and a JSON string.
 */
public interface LoginResetEventListener extends MobileApiListener {
	public void LoginResetEvent(String type, String jsonString);
}
