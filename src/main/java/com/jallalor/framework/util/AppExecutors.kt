/*
 * Holds three executors: a fixed pool of five threads for computation, a cached pool for io, and
 * one that posts to the main looper.
 */
package com.jallalor.framework.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/*****************************************************************
 *                                                               *
 *                      AppExecutors                             *
 *                                                               *
 *****************************************************************/
class AppExecutors private constructor(val computation: Executor,
                   val io: Executor,
                   val mainThread: Executor) {

    /**
     * The primary constructor is private, so this is the only public way to build one.
     */
    constructor() : this(Executors.newFixedThreadPool(5), Executors.newCachedThreadPool(), MainThreadExecutor())

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // post queues the task, so it never runs on the calling thread.
            mainThreadHandler.post(command)
        }
    }
}
