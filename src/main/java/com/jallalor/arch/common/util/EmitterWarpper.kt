/*
 * Pairs an RxJava emitter and its disposable with the tag, timeout and scheduler that identify it.
 */
package com.jallalor.arch.common.util

import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class EmitterWarpper(val tag: String, val timeout: Long, val scheduler: Scheduler, var emitter: ObservableEmitter<Int>? = null, var disposable: Disposable? = null) {
    /**
     * Only tag, timeout and scheduler are compared, so two wrappers holding different emitters or
     * disposables still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is EmitterWarpper && tag == other.tag
                && timeout == other.timeout
                && scheduler == other.scheduler
    }
}
