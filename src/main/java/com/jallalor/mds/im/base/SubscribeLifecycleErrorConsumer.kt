/*
 * Error consumer that only prints the throwable's stack trace and ignores a null throwable.
 */
package com.jallalor.mds.im.base

import io.reactivex.functions.Consumer

internal class SubscribeLifecycleErrorConsumer<T> : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }

}
