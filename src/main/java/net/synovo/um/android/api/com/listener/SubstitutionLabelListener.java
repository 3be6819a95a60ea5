package net.synovo.um.android.api.com.listener;

/**
 * Callbacks delivering a label string, or a JSON string on error.
 */
public interface SubstitutionLabelListener extends MobileApiListener {
	public void SubstitutionLabelEvent(String type, String label);
	public void SubstitutionLabelErrorEvent(String type, String jsonString);
}
