package unnamed

/**
 * Only holds the SettingsStore; it adds no behavior of its own.
 */
class CommonPreferencesHolder(
    val commonPreferencesRepository: SettingsStore
)
