package com.jallalor.arch.persistence.db.room

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jallalor.arch.persistence.IPersistentAble
import java.lang.reflect.Type

abstract class AbsPersistentLiveData<T>(val key: String, val type: Type) : MutableLiveData<T>(), IPersistentAble {
    init {
        // Loads the stored value only when none is set; it is applied later on the main thread
        // only if no value was set meanwhile, and setValue writes it back once.
        if (value == null) {
            val stored = readData<T>(key, type)
            Handler(Looper.getMainLooper()).post { if (value == null) setValue(stored as T) }
        }
    }

    override fun hasObservers(): Boolean {
        return super.hasObservers()
    }

    override fun onActive() {
        super.onActive()
    }

    override fun onInactive() {
        super.onInactive()
    }

    override fun setValue(value: T) {
        super.setValue(value)
        // Every value, including null, is persisted under the same key.
        writeData(key, value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        // onNoObserver runs only when the last observer is removed.
        if (!hasObservers()) {
            onNoObserver()
        }
    }

    open fun onNoObserver() {

    }

}
