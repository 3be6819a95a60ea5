package unnamed

/**
 * Only holds the SettingsStore (the common preferences repository); it adds no behavior of its own.
 */
class CommonPreferencesHolder(
    val commonPreferencesRepository: SettingsStore
)
