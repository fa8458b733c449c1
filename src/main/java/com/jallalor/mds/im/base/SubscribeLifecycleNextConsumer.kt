/*
 * Next consumer that discards every emitted value without acting on it.
 */
package com.jallalor.mds.im.base

import io.reactivex.functions.Consumer

internal class SubscribeLifecycleNextConsumer<T> : Consumer<T> {
    override fun accept(t: T) {
    }

}
