package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

/**
 * One callback handing over a named Bitmap tagged with a type.
 */
public interface QuickTourImageEventListener extends MobileApiListener {
	public void QuickTourImageReadyEvent(String type, Bitmap theImage, String name);
}
