package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

/**
 * One callback handing over a Bitmap tagged with a type string.
 */
public interface CreditCardImageEventListener extends MobileApiListener {
	public void CreditCardReadyEvent(String type, Bitmap theImage);
}
