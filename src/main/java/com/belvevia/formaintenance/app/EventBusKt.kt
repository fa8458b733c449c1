/*
 * Shortcuts over the default EventBus for posting events and for sticky events that are read once
 * and then removed, which is how Params travels between screens.
 */
@file:JvmName("EventBusKt")

package com.belvevia.formaintenance.app

import org.greenrobot.eventbus.EventBus

fun <T> EventBus.consumeStickyEvent(clazz: Class<T>): T? {
  val event = getStickyEvent(clazz)
  // Only the instance just read is removed, so a different sticky event of the same class posted
  // in the meantime stays.
  event?.apply { removeStickyEvent(event) }
  return event
}

fun Params.postSticky() = EventBus.getDefault().postSticky(this)

fun Params.Companion.create() = Params()

fun Params.Companion.consume(): Params? = EventBus.getDefault().consumeStickyEvent(Params::class.java)

fun Any.post() = EventBus.getDefault().post(this)
fun Any.postSticky() = EventBus.getDefault().postSticky(this)

fun <T> getSticky(clazz: Class<T>): T? =
        EventBus.getDefault().getStickyEvent(clazz).also {
            EventBus.getDefault().removeStickyEvent(clazz)
        }
