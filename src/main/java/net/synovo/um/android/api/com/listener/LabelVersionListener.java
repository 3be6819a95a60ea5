package net.synovo.um.android.api.com.listener;

/**
 * One callback passing a type, a label and its version string.
 */
public interface LabelVersionListener extends MobileApiListener {
	public void LabelVersionEvent(String type, String label, String Version);
}
