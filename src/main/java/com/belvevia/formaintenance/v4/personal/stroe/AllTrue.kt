/*
 * An RxJava combining function that ignores its input array and always yields true.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import io.reactivex.functions.Function

internal object AllTrue : Function<Array<Any>, Boolean> {

    override fun apply(it: Array<Any>) = true
}
