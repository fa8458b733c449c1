/*
 * An Rx Function that ignores its array argument and always yields true.
 */
package com.belvevia.formaintenance.module.insurance

import io.reactivex.functions.Function

object UploadPolicyAllValid: Function<Array<Any>, Boolean> {
    override fun apply(it: Array<Any>): Boolean = true
}
