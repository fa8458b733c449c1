/*
 * A two-case result: either OtherWise, or WithData carrying one value of any type.
 */
package com.belvevia.formaintenance.module.common.kt

sealed class BooleanExt

object OtherWise : BooleanExt()
class WithData<out T>(val data: T) : BooleanExt()
