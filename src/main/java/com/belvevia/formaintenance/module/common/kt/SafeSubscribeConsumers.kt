/*
 * Reusable consumers: one discards values, and the other prints each error's stack trace.
 */
package com.belvevia.formaintenance.module.common.kt

import io.reactivex.functions.Consumer

val IgnoreValueConsumer = Consumer<Any?> { }

object PrintErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
