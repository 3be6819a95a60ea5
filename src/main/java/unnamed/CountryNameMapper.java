package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The called countries the server lists, without entries that name no country.
 */
public final class CountryNameMapper implements Function<List<CalledCountry>, List<CalledCountry>> {

    public static final CountryNameMapper INSTANCE = new CountryNameMapper();

    @Override
    public List<CalledCountry> apply(List<CalledCountry> countries) {
        List<CalledCountry> named = new ArrayList<>(countries.size());
        for (CalledCountry country : countries) {
            if (country != null && !TextUtils.isEmpty(country.countryIsoCode)) {
                named.add(country);
            }
        }
        return named;
    }
}
