/*
 * Handles a tap on one location suggestion by moving the picker's map to that place and passing
 * along the place's name.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.zoho.livechat.android.utils.LiveChatUtil;

public class LocationClickListener implements View.OnClickListener {
    public final LocationSuggestionAdapter owner;
    public final LocationData location;

    public LocationClickListener(LocationSuggestionAdapter owner, LocationData location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        // Reading the adapter's listener on each click picks up one set or cleared after this
        // object was built; a null listener ignores the tap.
        LocationSuggestionAdapter.SuggestionListener listener = owner.listener;
        if (listener != null) {
            LocationData location = this.location;
            // The listener must be a CapturedListener whose target is a LocationPicker, or the
            // casts throw ClassCastException.
            LocationPicker picker = (LocationPicker) ((CapturedListener) listener).target;
            if (picker.map != null) {
                // Latitude and longitude are converted with LiveChatUtil.getDouble before building
                // the LatLng.
                picker.moveToLocation(new LatLng(LiveChatUtil.getDouble(location.latitude),
                        LiveChatUtil.getDouble(location.longitude)), location.name);
            }
        }
    }
}
