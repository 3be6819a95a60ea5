/*
 * Connection type labels for events: data, WiFi and minutes.
 */
package net.synovo.um.android.api.com.data.events;

public class EventConnectionType {
	public static final String DATA = "Data";
	public static final String WIFI = "WiFi";
	public static final String MINUTES = "Minutes";
}
