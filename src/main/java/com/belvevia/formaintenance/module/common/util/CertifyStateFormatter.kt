package com.belvevia.formaintenance.module.common.util

/**
 * Text helpers for certification data and the prices it carries.
 */
object CertifyStateFormatter {

    /**
     * The reviewer's comment as shown, empty when there is none.
     */
    @JvmStatic
    fun format(comment: String?): String = comment ?: ""

    /**
     * A price text as a number; empty or malformed text counts as 0.
     */
    @JvmStatic
    fun parseFloat(value: String?): Float = value?.trim()?.toFloatOrNull() ?: 0f
}
