package unnamed;

import android.location.Location;

import com.obnezo.app.mw.data.ScrollResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the hub for the query around the device's last location, in the given country. Without
 * a location only the query and country are sent.
 */
public final class LocationSearchFunction implements Function<Location, SingleSource<ScrollResponse>> {
    public final ContactRepository repository;
    public final String countryCode;
    public final String query;

    public LocationSearchFunction(ContactRepository repository, String countryCode, String query) {
        this.repository = repository;
        this.countryCode = countryCode;
        this.query = query;
    }

    @Override
    public SingleSource<ScrollResponse> apply(Location location) {
        if (repository.searchApi == null) {
            return Single.just(ScrollResponse.empty());
        }
        Map<String, String> params = new HashMap<>();
        params.put("q", query == null ? "" : query.trim());
        params.put("country", countryCode);
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }
        return repository.searchApi.searchHub(params);
    }
}
