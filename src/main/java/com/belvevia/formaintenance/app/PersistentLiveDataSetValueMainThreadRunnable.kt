/*
 * Runnable that logs the key and value, then applies the value to the given PersistentLiveData
 * through accessSetValue.
 */
package com.belvevia.formaintenance.app

class PersistentLiveDataSetValueMainThreadRunnable(private val receiver: Any, private val liveData: PersistentLiveData<*>, private val value:Any?): Runnable {
    override fun run() {
        receiver as PersistentLiveData<*>

        println("###setValue:${liveData.key}->$value")
        PersistentLiveData.accessSetValue(liveData,value)
    }
}
