package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Callbacks for a named Bitmap or ErrorData; PlistImageErrorEvent matches
 * PlistImageFileEventListener's, so one method serves both.
 */
public interface PlistImageEventListener extends MobileApiListener {
	public void PlistImageReadyEvent(String type, String name, Bitmap image);
	public void PlistImageErrorEvent(String type, ErrorData errorData);
}
