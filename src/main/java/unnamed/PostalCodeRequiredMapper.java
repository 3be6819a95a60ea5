package unnamed;

import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps a country ISO code to whether the card form shows and requires the billing postal code:
 * true for the countries whose card issuers check the postal code (address verification).
 */
public final class PostalCodeRequiredMapper implements Function<String, Boolean> {
    public static final PostalCodeRequiredMapper INSTANCE = new PostalCodeRequiredMapper();

    private static final Set<String> POSTAL_CODE_COUNTRIES = new HashSet<>(Arrays.asList("US", "CA", "GB"));

    @Override
    public Boolean apply(String countryCode) {
        return POSTAL_CODE_COUNTRIES.contains(countryCode);
    }
}
