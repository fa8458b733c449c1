package com.belvevia.formaintenance.app

import androidx.lifecycle.MutableLiveData
import com.belvevia.formaintenance.module.common.repository.db.DocDao
import com.belvevia.formaintenance.module.common.repository.db.query
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread
import java.lang.reflect.Type

/**
 * LiveData kept in the doc table under [key]: starts from the stored value (or [defaultValue]),
 * and every new value is written back on a work thread.
 */
class PersistentLiveData<T>(
    val key: String,
    defaultValue: T?,
    val type: Type,
    val expose: Boolean = false
) : MutableLiveData<T>(AppProperty.docDao.query<Any?>(key, defaultValue, type) as T) {

    val dao: DocDao?
        get() = AppProperty.docDao

    override fun setValue(value: T) {
        appExecutors.io.execute(PersistentLiveDataSetValueWorkThreadRunnable(this, this, value))
        if (isOnMainThread()) {
            super.setValue(value)
        } else {
            appExecutors.mainThread.execute(PersistentLiveDataSetValueMainThreadRunnable(this, this, value))
        }
    }

    override fun postValue(value: T) {
        setValue(value)
    }

    companion object {
        /**
         * Sets the value without writing it again (the write is done by setValue).
         */
        @JvmStatic
        fun accessSetValue(liveData: PersistentLiveData<*>, value: Any?) {
            @Suppress("UNCHECKED_CAST")
            (liveData as PersistentLiveData<Any?>).superSetValue(value)
        }
    }

    private fun superSetValue(value: T) {
        super.setValue(value)
    }
}
