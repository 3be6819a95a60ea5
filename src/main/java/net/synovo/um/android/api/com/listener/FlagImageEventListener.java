package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

/**
 * One callback handing over a flag Bitmap tagged with a type.
 */
public interface FlagImageEventListener extends MobileApiListener {
	public void FlagReadyEvent(String type, Bitmap theImage);
}
