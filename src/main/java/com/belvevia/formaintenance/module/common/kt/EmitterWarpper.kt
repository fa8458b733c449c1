/*
 * Holds an emitter and its disposable under a tag, timeout and scheduler.
 */
package com.belvevia.formaintenance.module.common.kt

import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class EmitterWarpper(
    val tag: String,
    val timeout: Long,
    val scheduler: Scheduler,
    var emitter: ObservableEmitter<Int>? = null,
    var disposable: Disposable? = null
) {
    /**
     * Equality uses only tag, timeout and scheduler, so two wrappers holding different emitters or
     * disposables are still equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is EmitterWarpper && tag == other.tag && timeout == other.timeout && scheduler == other.scheduler
    }
}
