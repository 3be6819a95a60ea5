package net.synovo.um.android.api.com.listener;

/**
 * One callback passing a type and the location as a single latlong string.
 */
public interface MobileApiLocationListener extends MobileApiListener {
	public void MobileApiLocationEvent(String type, String latlong);
}
