package com.belvevia.formaintenance.module.common.kt

import io.reactivex.functions.Consumer

val ObservableSafeSubscribe1 = Consumer<Any?> { }

/**
 * Passing this as the error consumer keeps errors from raising OnErrorNotImplementedException.
 * They are only printed.
 */
object ObservableSafeSubscribe2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
