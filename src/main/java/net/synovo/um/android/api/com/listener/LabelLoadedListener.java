package net.synovo.um.android.api.com.listener;

/**
 * Argument-less callback, plus the ErrorEvent every MobileApiListener must supply.
 */
public interface LabelLoadedListener extends MobileApiListener {
	public void LabelLoadedEvent();
}
