/*
 * Maps a CallingRates result to one CallingRate for a dialed number. Empty rates, or an empty map
 * for the chosen category, give a new empty CallingRate. Otherwise every plus sign is stripped
 * from the number, a match on the country's prefixes is tried, and the resolver's prefix search is
 * the fallback. As an RxJava Function it takes the resolver, number and country code at
 * construction.
 */
package unnamed;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.response.CallingRates;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolve a CallingRate from a CallingRates collection
 */
public final class RateLookup implements Function {
    public final CallingRateCalculator resolver;
    public final String number;
    public final String countryCode;

    @Override
    public final Object apply(Object o) {
        CallingRateCalculator resolver = this.resolver;
        String number = this.number;
        String countryCode = this.countryCode;
        CallingRates rates = (CallingRates) o;
        // Fails with NullPointerException at the first emission when no resolver was supplied.
        Objects.requireNonNull(resolver);
        CallingRate rate;
        if (rates.isEmpty()) {
            rate = new CallingRate();
        } else {
            // The resolver picks the rate category from the rates themselves.
            ConcurrentHashMap<String, CallingRate> callingRates = rates.getCallingRates(resolver.getRateCategory(rates));
            if (callingRates.isEmpty()) {
                rate = new CallingRate();
            } else {
                // For example, "+4420" is compared as "4420".
                if (number.contains("+")) {
                    number = number.replace("+", "");
                }
                // Prefer a rate for one of the country's prefixes that has no display name suffix
                if (countryCode != null && rates.getCountries() != null) {
                    List<String> prefixes = (List) rates.getCountries().get(countryCode);
                    if (prefixes != null) {
                        for (String prefix : prefixes) {
                            // The prefix must start with the number, not the other way round: for
                            // number 44, prefix 4420 matches but 4 does not.
                            if (prefix.startsWith(number)) {
                                rate = callingRates.get(prefix);
                                // A prefix whose rate has a display name suffix is skipped and the
                                // loop goes on; if none qualifies, the generic prefix lookup below
                                // decides.
                                if (rate != null && rate.getDisplayNamesSuffix() == null) {
                                    return rate;
                                }
                            }
                        }
                    }
                }
                rate = resolver.findRateForPrefix(callingRates, number);
            }
        }
        return rate;
    }

    public RateLookup(CallingRateCalculator resolver, String number,
                      String countryCode) {
        this.resolver = resolver;
        this.number = number;
        this.countryCode = countryCode;
    }
}
