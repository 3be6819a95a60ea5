/*
 * Declares a settings store whose every operation returns an ApiResult2: typed reads and writes
 * keyed by SdkSettingKey, raw string entries keyed by String, a stored GeoLocation and a boolean
 * toggle. Writes carry kotlin's Unit, reads carry the value.
 */
package unnamed;

import java.util.HashMap;

import kotlin.Unit;

public interface SettingsStore {
    ApiResult2<Boolean> getBooleanEntry(SdkSettingKey sdkSettingKey);

    ApiResult2<HashMap<String, String>> getAllEntries();

    ApiResult2<GeoLocation> getLocation();

    ApiResult2<String> getStringEntry(SdkSettingKey sdkSettingKey, String defaultValue);

    ApiResult2<Unit> putStringEntry(String key, String value);

    ApiResult2<Unit> removeEntry(String key);

    ApiResult2<Unit> setBooleanEntry(SdkSettingKey sdkSettingsKey, boolean value);

    ApiResult2<Unit> setIntEntry(SdkSettingKey sdkSettingsKey, int value);

    ApiResult2<Unit> setLocation(GeoLocation geoLocation);

    ApiResult2<Unit> setLongEntry(SdkSettingKey sdkSettingsKey, long value);

    ApiResult2<Unit> setStringEntry(SdkSettingKey sdkSettingsKey, String value);

    ApiResult2<Boolean> toggleBooleanEntry(SdkSettingKey sdkSettingsKey, boolean value);
}
