package net.synovo.um.android.api.com.listener;

/**
 * One callback passing a type, a label and its mapping string.
 */
public interface LabelMappingTextEventListener extends MobileApiListener {
	public void LabelMappingReadyEvent(String type, String label, String mapping);
}
