/*
 * Passes straight through to the settings repository, sending boolean keys to toggleFlow and
 * string keys to getFlow, each with the caller's default.
 */
package unnamed

/** Provides flows of stored preference values. */
internal class PreferenceFlowProvider(private val commonPreferencesRepository: SdkSettingsApi) {
    @JvmOverloads
    fun booleanPreferenceFlow(preferenceKey: PreferenceKey, defaultValue: Boolean): ApiFlow<Boolean?> = commonPreferencesRepository.toggleFlow(preferenceKey, defaultValue)

    @JvmOverloads
    fun stringPreferenceFlow(preferenceKey: PreferenceKey, defaultValue: String?): ApiFlow<String?> = commonPreferencesRepository.getFlow(preferenceKey, defaultValue)
}
