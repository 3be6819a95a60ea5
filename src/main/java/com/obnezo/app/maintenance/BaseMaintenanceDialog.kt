/*
 * Base view model for one maintenance entry. It derives the type, icon and localized title and
 * body once at construction and leaves drawing to subclasses through render.
 */
package com.obnezo.app.maintenance

import java.util.Locale
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.BaseViewModel

abstract class BaseMaintenanceDialog(baseActivity: BaseActivity, serviceStatusStatus: ServiceStatusModel.MaintenanceStatus) :
    BaseViewModel(baseActivity) {

    /**
     * Null when the raw type string is not one of the known values.
     */
    val type: MaintenanceType? = MaintenanceTypeMapper.fromValue(serviceStatusStatus.type)
    val icon: String = serviceStatusStatus.icon ?: ""
    val title: String = localize(serviceStatusStatus.title)
    val body: String = localize(serviceStatusStatus.body)

    fun localize(map: Map<String, String>?): String {
        if (map != null) {
            val language = Locale.getDefault().language.lowercase(Locale.US)
            // Lookup order is the device language (through supportedLanguageOrDefault), then "en",
            // then an empty string. For example, a device language of "FR" is lowercased to "fr"
            // before the lookup.
            return map[AppUtils.supportedLanguageOrDefault(language)] ?: map["en"] ?: ""
        }
        return ""
    }

    abstract fun render()
}
