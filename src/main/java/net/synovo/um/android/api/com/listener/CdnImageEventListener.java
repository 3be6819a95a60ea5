package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

/**
 * One callback handing over a named Bitmap tagged with a type.
 */
public interface CdnImageEventListener extends MobileApiListener {
	public void CdnImageReadyEvent(String type, Bitmap theImage, String name);
}
