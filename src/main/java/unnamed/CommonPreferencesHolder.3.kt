package unnamed

/**
 * Holds only the preferences repository, exposed as a public property.
 */
class CommonPreferencesHolder(val commonPreferencesRepository: CommonPreferencesRepository)
