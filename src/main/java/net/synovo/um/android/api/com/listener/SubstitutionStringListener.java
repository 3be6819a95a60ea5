package net.synovo.um.android.api.com.listener;

/**
 * Callbacks delivering a string result, or a JSON string on error.
 */
public interface SubstitutionStringListener extends MobileApiListener {
	public void SubstitutionStringEvent(String type, String label);
	public void SubstitutionStringErrorEvent(String type, String jsonString);
}
