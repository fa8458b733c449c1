/*
 * A single shared BooleanExt instance built with a null argument.
 */
package com.belvevia.formaintenance.module.common.kt

object OtherWise : BooleanExt(null)
