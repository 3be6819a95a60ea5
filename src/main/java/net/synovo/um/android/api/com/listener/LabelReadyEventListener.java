package net.synovo.um.android.api.com.listener;

/**
 * One four-string callback; TextReadyListener's three-string LabelReadyEvent is a distinct
 * overload.
 */
public interface LabelReadyEventListener extends MobileApiListener {
	public void LabelReadyEvent(String type, String fileName, String label, String language);
}
