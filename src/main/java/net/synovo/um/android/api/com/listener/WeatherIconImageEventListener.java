package net.synovo.um.android.api.com.listener;

import android.graphics.Bitmap;

/**
 * One callback handing over a weather icon Bitmap with a type.
 */
public interface WeatherIconImageEventListener extends MobileApiListener {
	public void WeatherIconReadyEvent(String type, Bitmap icon);
}
