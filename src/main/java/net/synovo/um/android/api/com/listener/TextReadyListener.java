package net.synovo.um.android.api.com.listener;

/**
 * Callbacks for text, JSON and plist content as strings, and for a named label, each tagged with a
 * type.
 */
public interface TextReadyListener extends MobileApiListener {
	public void TextReadyEvent(String type, String text);
	public void JsonReadyEvent(String type, String text);
	public void PlistReadyEvent(String type, String text);
	public void LabelReadyEvent(String type, String name, String label);
}
