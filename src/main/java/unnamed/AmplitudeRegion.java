/*
 * Maps each region to its ingestion and region-config base URLs in public, mutable static maps;
 * the config lookup falls back to the US config URL for any region without an entry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum AmplitudeRegion {
    US,
    EU;

    public static Map<AmplitudeRegion, String> serverUrls = new HashMap<AmplitudeRegion, String>() {{
        put(US, "https://api2.amplitude.com/");
        put(EU, "https://api.eu.amplitude.com/");
    }};

    public static Map<AmplitudeRegion, String> configUrls = new HashMap<AmplitudeRegion, String>() {{
        put(US, "https://regionconfig.amplitude.com/");
        put(EU, "https://regionconfig.eu.amplitude.com/");
    }};

    public static String getRegionConfigUrl(AmplitudeRegion region) {

        // A null region or one removed from the map misses here and gets the fallback, because
        // HashMap accepts null in containsKey.
        if (configUrls.containsKey(region)) {
            return configUrls.get(region);
        }
        else {
            return "https://regionconfig.amplitude.com/";
        }
    }
}
