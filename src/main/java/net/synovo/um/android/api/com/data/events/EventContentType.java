/*
 * Content type labels for events, from text to contact. TEXT is the only lower-case value, so
 * match its spelling exactly.
 */
package net.synovo.um.android.api.com.data.events;

public class EventContentType {
	public static final String TEXT = "text";
	public static final String AUDIO = "Audio";
	public static final String VIDEO = "Video";
	public static final String PICTURE = "Picture";
	public static final String LOCATION = "Location";
	public static final String STICKER = "Sticker";
	public static final String EMOJI = "Emoji";
	public static final String CONTACT = "Contact";
	public static final String VOICE = "Voice";
}
