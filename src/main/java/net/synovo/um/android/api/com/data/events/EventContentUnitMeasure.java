/*
 * Lower-case unit labels for event content size: characters, kilobytes, megabytes and seconds.
 */
package net.synovo.um.android.api.com.data.events;

public class EventContentUnitMeasure {
	public static final String CHARACTERS = "char";
	public static final String KILOBYTES = "kb";
	public static final String MEGABYTES = "mb";
	public static final String SECONDS = "sec";
}
