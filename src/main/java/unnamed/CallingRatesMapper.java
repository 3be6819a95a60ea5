/*
 * Converts a pair of a passthrough value and a rate config into a pair of the same value and a map
 * of CallingRate keyed by dialled digits, for use as an RxJava mapping function. An empty-style
 * config yields only the dnl rates when enabled, or a null map when disabled. A full config first
 * formats each location's rate. It then walks the locations to build one entry per prefix, filling
 * in country names that arrive after their sub-locations, and finally overlays the dnl rates.
 * Along the way it adds every prefix to the repository's prefixesByCountry map, which is never
 * cleared here.
 */
package unnamed;

import androidx.core.util.Pair;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.response.CallingRateConfigResponse;
import com.obnezo.app.payment.common.response.CallingRateConfigResponseEmpty;
import com.obnezo.app.payment.common.response.CallingRateDnlResponse;
import com.obnezo.app.payment.common.response.CallingRateLocationResponse;
import com.obnezo.app.payment.common.response.CallingRateResponse;
import com.obnezo.app.payment.common.response.CallingRatesConfigsResponse;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class CallingRatesMapper implements Function {
    /**
     * Supplies the RateInfo enclosing instance and the prefixesByCountry map that apply grows on
     * each call; nothing here resets it, so prefixes accumulate across calls.
     */
    public final RatesApis rateRepository;
    /**
     * Source of the dnl rates and the low-balance limit; the per-location rates come instead from
     * the pair passed to apply.
     */
    public final CallingRatesConfigsResponse configsResponse;

    @Override
    public final Object apply(final Object o) {
        final RatesApis repository = this.rateRepository;
        final CallingRatesConfigsResponse callingRatesConfigsResponse = this.configsResponse;
        // The first element is passed through untouched in every result; the type of the second
        // chooses the branch below.
        final Pair pair = (Pair) o;
        Objects.requireNonNull(repository);
        final boolean isEmptyConfig = pair.second instanceof CallingRateConfigResponseEmpty;
        final Object first = pair.first;
        if (isEmptyConfig) {
            if (((CallingRateConfigResponseEmpty) pair.second).isEnabled()) {
                final ConcurrentHashMap<String, CallingRate> concurrentHashMap = new ConcurrentHashMap<>();
                if (callingRatesConfigsResponse.getDnlRates() != null && callingRatesConfigsResponse.getDnlRates().length > 0) {
                    for (final CallingRateDnlResponse callingRateDnlResponse : callingRatesConfigsResponse.getDnlRates()) {
                        if (callingRateDnlResponse.getMsisdn() != null) {
                            // Keys drop every '+', so an msisdn "+123" is stored and looked up as
                            // "123", while the display form is still built from the raw msisdn.
                            final String number = callingRateDnlResponse.getMsisdn().replace("+", "");
                            double rateValue;
                            try {
                                rateValue = Double.parseDouble(callingRateDnlResponse.getRate());
                            } catch (Exception ex) {
                                // A missing or non-numeric rate counts as 0.0, so with an "inplan"
                                // attribute it still sets the last constructor flag.
                                rateValue = 0.0;
                            }
                            concurrentHashMap.put(number, new CallingRate(number, callingRateDnlResponse.getRate(), callingRateDnlResponse.getRatingAttribute(), PhoneFormatter.format(callingRateDnlResponse.getMsisdn()), rateValue, "inplan".equals(callingRateDnlResponse.getRatingAttribute()) && rateValue == 0.0));
                        }
                    }
                }
                return new Pair(first, concurrentHashMap);
            }
            // Disabled empty config: the map slot is null rather than an empty map, so consumers
            // have to check for null.
            return new Pair(first, null);
        }
        else {
            final CallingRateConfigResponse callingRateConfigResponse = (CallingRateConfigResponse) pair.second;
            final int lowBalanceLimit = callingRatesConfigsResponse.getLowBalanceLimit();
            final CallingRateDnlResponse[] dnlRates = callingRatesConfigsResponse.getDnlRates();
            // Formatter for the default locale; if the config's currency code is null or unknown,
            // getInstance throws and the catch leaves the locale's own currency in place.
            final NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
            try {
                final Currency instance = Currency.getInstance(callingRateConfigResponse.getCurrency());
                if (instance != null) {
                    currencyInstance.setCurrency(instance);
                }
            }
            catch (Exception ex) {}
            // Allows up to four decimals, so a rate of 2.12346 in a currency other than USD, EUR
            // or GBP is formatted with the digits 2.1235.
            currencyInstance.setMaximumFractionDigits(4);
            final HashMap<String, RatesApis.RateInfo> rateInfoByLocation = new HashMap<>();
            final HashMap<String, String> ratesByLocation = new HashMap<>();
            // Each rate is keyed by location id; a later rate with the same id replaces the
            // earlier one. Any rate that throws while parsing or formatting is dropped by the
            // catch, leaving its locations without an entry.
            for (final CallingRateResponse callingRateResponse : callingRateConfigResponse.getRates()) {
                try {
                    final String rateText = String.valueOf(callingRateResponse.getRate());
                    final BigDecimal bigDecimal = new BigDecimal(rateText);
                    // A null currency throws here, and every rate is then dropped by the catch.
                    final boolean isDollar = callingRateConfigResponse.getCurrency().equals("USD");
                    final boolean isEuro = callingRateConfigResponse.getCurrency().equals("EUR");
                    final boolean isPound = callingRateConfigResponse.getCurrency().equals("GBP");
                    String format;
                    if (isDollar || isEuro || isPound) {
                        String suffix = "p";
                        // Rates below one unit are shown in cents/pence.
                        if (bigDecimal.compareTo(BigDecimal.ONE) == -1) {
                            if (isDollar) {
                                suffix = "\u00a2";
                            }
                            else if (isEuro) {
                                suffix = "c";
                            }
                            // Rates under one are shown in hundredths. For USD, 0.0123 becomes
                            // 1.23, rounds half-up (mode 4) to one decimal as 1.2, and gives
                            // "1.2¢". For EUR, 0.5 becomes 50.0, and stripping zeros with
                            // toPlainString gives "50c".
                            format = new StringBuilder().append(bigDecimal.scaleByPowerOfTen(2).setScale(1, 4).stripTrailingZeros().toPlainString()).append(suffix).toString();
                        }
                        else {
                            // A rate of one or more uses the full currency format, for example
                            // "$1.50" for 1.5 USD in a US locale.
                            format = currencyInstance.format(bigDecimal);
                        }
                    }
                    else {
                        format = currencyInstance.format(bigDecimal);
                    }
                    // RateInfo is an inner class of RatesApis, so it is created through the
                    // repository instance; it keeps the raw rate text from which the numeric value
                    // is derived later.
                    rateInfoByLocation.put(callingRateResponse.getLocationId(), repository.new RateInfo(callingRateResponse.getRate(), format, callingRateResponse.getRatingAttribute()));
                    ratesByLocation.put(callingRateResponse.getLocationId(), callingRateResponse.getRate());
                }
                catch (Exception ex) {}
            }
            final ConcurrentHashMap<String, CallingRate> callingRates = new ConcurrentHashMap<>();
            final HashMap<String, String> countryNames = new HashMap<>();
            final HashMap<String, List<String>> pendingPrefixes = new HashMap<>();
            final CallingRateLocationResponse[] locations = callingRateConfigResponse.getLocations().toArray(new CallingRateLocationResponse[0]);
            for (int length = locations.length, j = 0; j < length; ++j) {
                final CallingRateLocationResponse callingRateLocationResponse = locations[j];
                for (final String prefix : callingRateLocationResponse.getPrefixes()) {
                    // The first cc element is the key for prefixesByCountry, the country names and
                    // the pending lists. The second, checked below, marks a country-level entry
                    // when it equals "1".
                    final String countryCode = callingRateLocationResponse.getCc().get(0);
                    if (repository.prefixesByCountry.containsKey(countryCode)) {
                        final List<String> list = repository.prefixesByCountry.get(countryCode);
                        if (!list.contains(prefix)) {
                            list.add(prefix);
                            repository.prefixesByCountry.put(countryCode, list);
                        }
                    }
                    else {
                        final ArrayList<String> prefixes = new ArrayList<String>();
                        prefixes.add(prefix);
                        repository.prefixesByCountry.put(countryCode, prefixes);
                    }
                    String countryName;
                    String locationName;
                    if (callingRateLocationResponse.getCc().get(1).equals("1")) {
                        // Country-level entry: remember its name and apply it to prefixes seen before it.
                        countryName = callingRateLocationResponse.getDisplayNames().get(0);
                        countryNames.put(countryCode, countryName);
                        // Sub-location prefixes queued before this entry get the country name now.
                        // Prefixes that had no rate were never stored, so their lookup returns
                        // null and they are skipped.
                        if (pendingPrefixes.containsKey(countryCode)) {
                            for (final String pendingPrefix : pendingPrefixes.get(countryCode)) {
                                final CallingRate callingRate = callingRates.get(pendingPrefix);
                                if (callingRate != null) {
                                    callingRate.setDisplayNames(countryName);
                                    callingRates.put(pendingPrefix, callingRate);
                                }
                            }
                            pendingPrefixes.remove(countryCode);
                        }
                        locationName = null;
                    }
                    else {
                        locationName = callingRateLocationResponse.getDisplayNames().get(0);
                        if (countryNames.containsKey(countryCode)) {
                            countryName = countryNames.get(countryCode);
                        }
                        else {
                            // No country-level entry has been seen yet: the prefix is queued and
                            // built with a null country name, to be filled in if that entry comes
                            // later.
                            if (pendingPrefixes.containsKey(countryCode)) {
                                final List<String> pending = pendingPrefixes.get(countryCode);
                                pending.add(prefix);
                                pendingPrefixes.put(countryCode, pending);
                            }
                            else {
                                final ArrayList<String> pending = new ArrayList<String>();
                                pending.add(prefix);
                                pendingPrefixes.put(countryCode, pending);
                            }
                            countryName = null;
                        }
                    }
                    // The country name is recorded and the prefix queued before this check, so a
                    // location with no usable rate still affects naming but gets no entry of its
                    // own.
                    final RatesApis.RateInfo rateInfo = rateInfoByLocation.get(callingRateLocationResponse.getLocationId());
                    if (rateInfo == null) {
                        continue;
                    }
                    double rate;
                    // A raw rate text of exactly "1" is stored as a numeric rate of 0.0; any other
                    // text is parsed, so "0.05" gives 0.05.
                    if ("1".equals(rateInfo.rate)) {
                        rate = 0.0;
                    }
                    else {
                        rate = Double.parseDouble(rateInfo.rate);
                    }
                    // A prefix repeated by a later location replaces the earlier entry; the flag
                    // is true only for an "inplan" attribute with a zero numeric rate.
                    callingRates.put(prefix, new CallingRate(prefix, rateInfo.formattedRate, rateInfo.ratingAttribute, callingRateLocationResponse.getCc().get(0), countryName, locationName, callingRateLocationResponse.getLocationId(), rate, "inplan".equals(rateInfo.ratingAttribute) && rate == 0.0, lowBalanceLimit));
                }
            }
            // Dnl entries go in last, so a number equal to a prefix key overwrites that prefix's
            // entry.
            if (dnlRates != null && dnlRates.length > 0) {
                for (int length = dnlRates.length, k = 0; k < length; ++k) {
                    final CallingRateDnlResponse callingRateDnlResponse = dnlRates[k];
                    if (callingRateDnlResponse.getMsisdn() != null) {
                        final String number = callingRateDnlResponse.getMsisdn().replace("+", "");
                        double rateValue;
                        try {
                            rateValue = Double.parseDouble(callingRateDnlResponse.getRate());
                        } catch (Exception ex) {
                            rateValue = 0.0;
                        }
                        callingRates.put(number, new CallingRate(number, callingRateDnlResponse.getRate(), callingRateDnlResponse.getRatingAttribute(), PhoneFormatter.format(callingRateDnlResponse.getMsisdn()), rateValue, "inplan".equals(callingRateDnlResponse.getRatingAttribute()) && rateValue == 0.0));
                    }
                }
            }
            return new Pair(first, callingRates);
        }
    }

    public CallingRatesMapper(final RatesApis rateRepository, final CallingRatesConfigsResponse configsResponse) {
        this.rateRepository = rateRepository;
        this.configsResponse = configsResponse;
    }
}
