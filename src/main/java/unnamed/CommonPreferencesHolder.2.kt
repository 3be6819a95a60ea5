package unnamed

/**
 * This only holds the store; it declares no members of its own.
 */
class CommonPreferencesHolder(private val commonPreferencesRepository: SettingsStore)
