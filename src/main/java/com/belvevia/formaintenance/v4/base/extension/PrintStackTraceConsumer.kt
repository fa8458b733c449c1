/*
 * Consumer that prints the stack trace of the throwable it receives and ignores null.
 */
package com.belvevia.formaintenance.v4.base.extension

import io.reactivex.functions.Consumer

/**
 * 打印异常堆栈。
 */
object PrintStackTraceConsumer : Consumer<Throwable?> {
    override fun accept(e: Throwable?) {
        e?.printStackTrace()
    }
}
