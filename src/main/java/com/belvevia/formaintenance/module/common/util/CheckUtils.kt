package com.belvevia.formaintenance.module.common.util

import android.content.Context

/**
 * Checks of the maintenance cycle form.
 */
object CheckUtils {

    /**
     * The first, small and big maintenance each need a mileage (km) and an interval (months).
     * Returns the message for the first missing value, or null when all are given.
     */
    @JvmStatic
    fun checkCategory(
        context: Context?,
        firstKm: String?, firstInterval: String?,
        smallKm: String?, smallInterval: String?,
        bigKm: String?, bigInterval: String?
    ): String? = when {
        firstKm.isNullOrBlank() -> "请选择首次保养公里数"
        firstInterval.isNullOrBlank() -> "请选择首次保养月数"
        smallKm.isNullOrBlank() -> "请选择小保养公里数"
        smallInterval.isNullOrBlank() -> "请选择小保养月数"
        bigKm.isNullOrBlank() -> "请选择大保养公里数"
        bigInterval.isNullOrBlank() -> "请选择大保养月数"
        else -> null
    }
}
