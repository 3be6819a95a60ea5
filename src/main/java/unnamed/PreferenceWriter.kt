/*
 * Writes boolean and string values under a preference key by delegating directly to the common
 * preferences repository.
 */
package unnamed

internal class PreferenceWriter(private val commonPreferencesRepository: CommonPreferencesRepository) {
   fun setBooleanPreference(preferenceKey: PreferenceKey, value: Boolean) = commonPreferencesRepository.setBooleanEntry(preferenceKey, value)
   fun setStringPreference(preferenceKey: PreferenceKey, value: String) = commonPreferencesRepository.setStringEntry(preferenceKey, value)
}
