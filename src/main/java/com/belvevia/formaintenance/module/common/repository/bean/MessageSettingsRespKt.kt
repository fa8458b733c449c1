/*
 * Converts between "1"/"0" flag strings and Boolean values.
 */
@file:JvmName("MessageSettingsRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

/**
 * Only the exact string "1" counts as on.
 */
fun String.isOn(): Boolean {
  return this == "1"
}

fun Boolean.value(): String {
  return if (this) "1" else "0"
}
