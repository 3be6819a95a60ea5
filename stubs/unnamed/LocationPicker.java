// Stand-in for the Zoho SalesIQ Mobilisten SDK's location-sharing screen (the SDK is not served): its map, once
// shown, and the step that centres the map on a chosen place and marks it with the place's name
// (LocationClickListener).
package unnamed;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationPicker extends Fragment {

    /** The screen's map; null until it is ready. */
    public GoogleMap map;

    public void moveToLocation(LatLng position, String name) {
        map.clear();
        map.addMarker(new MarkerOptions().position(position).title(name));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
    }
}
