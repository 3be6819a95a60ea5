package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.weather.data.AstronomyData;

/**
 * Callbacks for astronomy results: AstronomyData on success, or a type string with ErrorData on
 * failure.
 */
public interface AstronomyListener extends MobileApiListener {
    public void gotAstronomyEvent(AstronomyData data);

    public void astronomyErrorEvent(String type, ErrorData data);
}
