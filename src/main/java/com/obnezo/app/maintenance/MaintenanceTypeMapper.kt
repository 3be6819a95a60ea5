/*
 * Maps a raw maintenance type string to its MaintenanceType, or to null for null or unrecognised
 * values.
 */
package com.obnezo.app.maintenance

object MaintenanceTypeMapper {

    fun fromValue(value: String?): MaintenanceType? = when (value) {
        MaintenanceType.ALL.value -> MaintenanceType.ALL
        MaintenanceType.FUNDING.value -> MaintenanceType.FUNDING
        MaintenanceType.SIGN_UP.value -> MaintenanceType.SIGN_UP
        MaintenanceType.CALLING.value -> MaintenanceType.CALLING
        else -> null
    }
}
