/*
 * Holds the SettingsStore it is given and exposes it as preferencesRepository.
 */
package unnamed

class PreferencesHolder(commonPreferencesRepository: SettingsStore) {
    val preferencesRepository: SettingsStore = commonPreferencesRepository
}
