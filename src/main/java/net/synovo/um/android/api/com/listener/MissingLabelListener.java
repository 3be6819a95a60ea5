package net.synovo.um.android.api.com.listener;

/**
 * Callbacks reporting a missing label by name, or a bare error type.
 */
public interface MissingLabelListener extends MobileApiListener {
	public void MissingLabelEvent(String type, String label);
	public void MissingLabelErrorEvent(String type);
}
