// Stand-in for the Zoho SalesIQ Mobilisten SDK's preferences repository (the SDK is not served): writes entries into the
// SDK's preferences (AppFonts.getPreferences(), the file LiveChatUtil keeps its settings in).
package unnamed

class CommonPreferencesRepository {
    fun setBooleanEntry(preferenceKey: PreferenceKey, value: Boolean) {
        AppFonts.getPreferences()?.edit()?.putBoolean(preferenceKey.keyName, value)?.apply()
    }

    fun setStringEntry(preferenceKey: PreferenceKey, value: String) {
        AppFonts.getPreferences()?.edit()?.putString(preferenceKey.keyName, value)?.apply()
    }
}
