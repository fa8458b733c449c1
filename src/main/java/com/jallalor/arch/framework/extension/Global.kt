/*
 * Wraps sticky events on the default EventBus: postSticky stores one, and consumeSticky reads the
 * stored event of a class once and removes it, giving null if none.
 */
package com.jallalor.arch.framework.extension

import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus

fun postSticky(event: Any) {
    EventBus.getDefault().postSticky(event)
}

fun <T : Any> consumeSticky(clazz: Class<T>): T? {
    val args = EventBus.getDefault().getStickyEvent(clazz)
    EventBus.getDefault().removeStickyEvent(clazz)
    Logger.d("consumeSticky:$args")
    return args
}

inline fun <reified T : Any> consumeSticky(): T? = consumeSticky(T::class.java)
