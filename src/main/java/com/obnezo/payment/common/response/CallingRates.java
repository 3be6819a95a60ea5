/*
 * Caches calling rates in three maps, one per call type (WIFI, DATA, MINUTES), keyed by location
 * code, plus a countries map from a country code to its list of location codes.
 * getCountryCallingRates joins the two: it takes a country's location codes and picks their rates
 * for the chosen call type. Every setCallingRates call stamps one shared timestamp, so isExpired
 * measures the time since the last update of any type. A new instance has timestamp 0 and is
 * therefore expired at once.
 */
package com.obnezo.payment.common.response;

import com.obnezo.payment.common.CallingRate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CallingRates {
    public static final int WIFI = 0;
    public static final int DATA = 1;
    public static final int MINUTES = 2;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours.
     */
    private static final long EXPIRE_PERIOD = 2 * 60 * 60 * 1000;
    private long timestamp;
    private long retryTimestamp;
    private ConcurrentHashMap<String, CallingRate> wifiCallingRates;
    private ConcurrentHashMap<String, CallingRate> dataCallingRates;
    private ConcurrentHashMap<String, CallingRate> minutesCallingRates;
    /**
     * Not set in the constructor, so it stays null until setCountries is called; isEmpty depends
     * on that null.
     */
    private ConcurrentHashMap<String, List<String>> countries;

    public CallingRates() {
        wifiCallingRates = new ConcurrentHashMap<>(0);
        dataCallingRates = new ConcurrentHashMap<>(0);
        minutesCallingRates = new ConcurrentHashMap<>(0);
        timestamp = 0;
    }

    /**
     * Returns true for a known type whose map is non-null. The constructor creates all three maps,
     * so this is false only after a null was passed to setCallingRates, or for a callType other
     * than 0, 1 or 2.
     */
    public boolean isCallTypeAvailable(int callType) {

        switch (callType) {
            case DATA:
                return dataCallingRates != null;
            case WIFI:
                return wifiCallingRates != null;
            case MINUTES:
                return minutesCallingRates != null;
        }
        return false;
    }

    /**
     * Returns the stored map itself, so changes made through it land in the cache. For a null map
     * or an unknown type, it returns a new empty map, and writes to that map are lost.
     */
    public ConcurrentHashMap<String, CallingRate> getCallingRates(int callType) {
        switch (callType) {
            case DATA:
                return dataCallingRates != null ? dataCallingRates : new ConcurrentHashMap<>(0);
            case WIFI:
                return wifiCallingRates != null ? wifiCallingRates : new ConcurrentHashMap<>(0);
            case MINUTES:
                return minutesCallingRates != null ? minutesCallingRates : new ConcurrentHashMap<>(0);

        }
        return new ConcurrentHashMap<>(0);
    }

    public void setCallingRates(ConcurrentHashMap<String, CallingRate> callingRates, int callType) {
        // The timestamp is set before the switch, so even an unknown callType, which stores
        // nothing, restarts the two-hour expiry.
        timestamp = System.currentTimeMillis();
        switch (callType) {
            case WIFI:
                wifiCallingRates = callingRates;
                break;
            case DATA:
                dataCallingRates = callingRates;
                break;
            case MINUTES:
                minutesCallingRates = callingRates;
                break;
        }
    }

    public ConcurrentHashMap<String, List<String>> getCountries() {
        return countries;
    }

    public void setCountries(ConcurrentHashMap<String, List<String>> countries) {
        this.countries = countries;
    }

    /**
     * For example, after an update at time t, the cache is not yet expired at t + 7,200,000 ms but
     * is expired at t + 7,200,001 ms.
     */
    public boolean isExpired() {
        return (System.currentTimeMillis() - timestamp) > EXPIRE_PERIOD;
    }

    /**
     * True only when countries is null and each rate map is null or empty. A non-null countries
     * map, even an empty one, makes this false.
     */
    public boolean isEmpty() {
        return countries == null && (wifiCallingRates == null || wifiCallingRates.isEmpty())
                && (dataCallingRates == null || dataCallingRates.isEmpty())
                && (minutesCallingRates == null || minutesCallingRates.isEmpty());
    }

    /**
     * This returns specific country calling rate based on current selected network
     *
     * @param callType    current selected call type: wifi, data or minutes
     * @param countryCode country code that we need to get calling rate for
     * @return a CallingRate array matched countryCode key
     */
    public synchronized CallingRate[] getCountryCallingRates(int callType, String countryCode) {
        // Returns null when countries is null or lacks the code. A null countryCode makes
        // ConcurrentHashMap.containsKey throw NullPointerException.
        if (countries != null && countries.containsKey(countryCode)) {
            ConcurrentHashMap<String, CallingRate> callingRates = getCallingRates(callType);
            // Returns null when the chosen type has no rates at all. This differs from the empty
            // array returned when the country's codes match no rates.
            if (callingRates.isEmpty()) {
                return null;
            }
            // Iterates over a copy, so the loop never walks the list object held in countries.
            List<String> locateCountries = new ArrayList<>(countries.get(countryCode));
            List<CallingRate> resultCountries = new ArrayList<>();
            // Results follow the order of the country's location list, and codes without a rate
            // are skipped. For example, codes [A, B] with only B priced yield a one-element array.
            for (String locationCode : locateCountries) {
                CallingRate callingRate = callingRates.get(locationCode);
                if (callingRate != null) {
                    resultCountries.add(callingRate);
                }
            }
            return resultCountries.toArray(new CallingRate[0]);
        }
        return null;
    }
}
