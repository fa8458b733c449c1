/*
 * Maps any array of combined results to true, ignoring their contents.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import io.reactivex.functions.Function

object SubmitResultMapper : Function<Array<Any>, Boolean> {

    override fun apply(it: Array<Any>): Boolean {
        return true
    }

}
