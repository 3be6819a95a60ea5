/*
 * Caches calling rates for three call types (WIFI, DATA, MINUTES) as maps from a region key to a
 * CallingRate, together with a countries map from an iso key to that iso's region keys.
 * setCallingRates stores one type's map and stamps the time, and isExpired compares that time
 * against a two-hour window. getCountryCallingRates resolves an iso through countries and collects
 * that type's rates for its regions. A null map marks its type as unavailable, while
 * getCallingRates returns an empty map in that case.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.common.CallingRate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class CallingRates {

    /**
     * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
     */
    private static final long EXPIRE_PERIOD = 2 * 60 * 60 * 1000;

    public static final int WIFI = 0;
    public static final int DATA = 1;
    public static final int MINUTES = 2;

    @Nullable
    private ConcurrentHashMap<String, CallingRate> wifiCallingRates = new ConcurrentHashMap<>( 0 );

    @Nullable
    private ConcurrentHashMap<String, CallingRate> dataCallingRates = new ConcurrentHashMap<>( 0 );

    @Nullable
    private ConcurrentHashMap<String, CallingRate> minutesCallingRates = new ConcurrentHashMap<>( 0 );

    @Nullable
    private ConcurrentHashMap<String, List<String>> countries;
    /**
     * Starts at 0, so isExpired returns true until setCallingRates is first called.
     */
    private long timestamp = 0;
    private long retryTimestamp;

    public CallingRates() {
    }

    @NonNull
    public ConcurrentHashMap<String, CallingRate> getCallingRates(int callType ) {
        ConcurrentHashMap<String, CallingRate> callingRates;
        switch ( callType ) {
            default:
                callingRates = new ConcurrentHashMap<>(0);
                break;
            case WIFI:
                callingRates = wifiCallingRates != null ? wifiCallingRates
                                                        : new ConcurrentHashMap<>(0);
                break;
            case DATA:
                callingRates = dataCallingRates != null ? dataCallingRates
                                                        : new ConcurrentHashMap<>(0);
                break;
            case MINUTES:
                callingRates = minutesCallingRates != null ? minutesCallingRates
                                                           : new ConcurrentHashMap<>(0);
                break;
        }

        return callingRates;
    }

    @Nullable
    public ConcurrentHashMap<String, List<String>> getCountries() {
        return countries;
    }

    @Nullable
    public synchronized CallingRate[] getCountryCallingRates(int callType, String iso ) {
        if ( countries != null && countries.containsKey( iso ) ) {

            ConcurrentHashMap<String, CallingRate> callingRates = getCallingRates( callType );

            if ( callingRates.isEmpty() ) {
                return null;
            }

            // Copies the region list so that the loop walks a snapshot rather than the list held
            // in countries.
            ArrayList<String> regions = new ArrayList<>( countries.get( iso ) );
            ArrayList<CallingRate> rates = new ArrayList<>();
            for ( String region : regions ) {
                CallingRate callingRate = callingRates.get( region );
                if ( callingRate != null ) {
                    rates.add( callingRate );
                }
            }
            return rates.toArray(new CallingRate[0]);
        }

        return null;
    }

    /**
     * A known type counts as available when its map is non-null, even if that map is empty; any
     * other callType gives false.
     */
    public boolean isCallTypeAvailable(int callType ) {
        switch(callType) {
            case WIFI:
                return wifiCallingRates != null;
            case DATA:
                return dataCallingRates != null;
            case MINUTES:
                return minutesCallingRates != null;
        }

        return false;
    }

    /**
     * True only when countries is null and each rate map is null or empty; a set countries map,
     * even an empty one, makes this false.
     */
    public boolean isEmpty() {
        return countries == null && (wifiCallingRates == null || wifiCallingRates.isEmpty() )
               && ( dataCallingRates == null || dataCallingRates.isEmpty() )
               && ( minutesCallingRates == null || minutesCallingRates.isEmpty() );
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp > EXPIRE_PERIOD;
    }

    /**
     * The timestamp is refreshed for any callType, including one that matches no case and stores
     * nothing. Passing null marks the type unavailable.
     */
    public void setCallingRates(@Nullable ConcurrentHashMap<String, CallingRate> callingRates, int callType) {
        timestamp = System.currentTimeMillis();
        switch(callType) {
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

    public void setCountries(@Nullable ConcurrentHashMap<String, List<String>> countries) {
        this.countries = countries;
    }
}
