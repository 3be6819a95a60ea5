package unnamed;

import java.util.Map;

/**
 * A {@link SettingsSource} supplies key/value pairs.
 */
public interface SettingsSource {

    /**
     * A {@link SettingsMap} created from the values of a new {@link SettingsMap.Builder}.
     */
    SettingsSource DEFAULT =
            new SettingsMap(new SettingsMap.Builder().values);


    /**
     * Gets a key/value mapping for this source.
     *
     * @return A key/value mapping for this source.
     */
    Map<String, String> asMap();

}
