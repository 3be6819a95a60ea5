package net.synovo.um.android.api.com.listener;

import java.util.HashMap;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Callbacks for a plist image file with its path, plist map and cached flag, a notice carrying
 * only the cached flag, and per-file or general errors.
 */
public interface PlistImageFileEventListener extends MobileApiListener {
	public void PlistImageFileReadyEvent(String type, String path, HashMap<String, Object> plist, boolean cached);
	public void PlistImagesReadyEvent(String type, boolean cached);
	public void PlistImageFileErrorEvent(String type, String path, ErrorData errorData);
	public void PlistImageErrorEvent(String type, ErrorData errorData);
}
