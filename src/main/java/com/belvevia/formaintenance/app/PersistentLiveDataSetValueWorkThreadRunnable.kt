/*
 * Runnable that stores a value under the live data's key in its dao, passing along its expose
 * flag.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.module.common.repository.db.insert

class PersistentLiveDataSetValueWorkThreadRunnable(private val receiver: Any, private val liveData: PersistentLiveData<*>, private val value:Any?): Runnable {

    override fun run() {
        receiver as PersistentLiveData<*>

        // Nothing is stored when dao is null.
        liveData.dao?.let { it.insert(key = liveData.key, value, expose = liveData.expose) }
    }
}
