/*
 * Carries a value of type T as a covariant BooleanExt subtype.
 */
package com.belvevia.formaintenance.module.common.kt

class WithData<out T>(val data: T) : BooleanExt<T>()
