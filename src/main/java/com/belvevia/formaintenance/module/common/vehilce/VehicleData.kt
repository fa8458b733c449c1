/*
 * Holds the brand list as LiveData, backed by a JSON copy in SharedPreferences under "vehicle".
 * Becoming active reads and posts that copy once on a background thread, and becoming inactive
 * drops the value so the next activation reads it again. updateVehicle fetches the changes since
 * the stored timestamp and merges them by brand r into the current list or the cache. It then
 * posts the result and writes both the list and the new timestamp back.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.belvevia.formaintenance.app.PersistentProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleGetResp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread
import com.jallalor.utils.gson.GsonUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VehicleData constructor(val context: Context, val repository: IRepository) : LiveData<List<VehicleBrand>>() {

    var lastTime: Long by PersistentProperty(0L, object : TypeToken<Long>() {}.type)
    /**
     * True once a list has been posted for the current active period. It keeps the cache from
     * being posted twice and keeps a late cache read from overwriting a list that updateVehicle
     * has already posted.
     */
    var isInit = false

    var sharePreference: SharedPreferences = context.getSharedPreferences("VehicleData", Context.MODE_PRIVATE)

    override fun onActive() {
        super.onActive()

        // The JSON parse is kept off the main thread: it runs inline when already on a worker
        // thread and otherwise goes to the io executor, and both paths post with postValue.
        if (!isInit) {
            if (!isOnMainThread()) {
                var data: List<VehicleBrand>? = sharePreference.getString("vehicle", null)?.let {
                    try {
                        // Unparsable JSON or no stored entry yields null, which is still posted.
                        Gson().fromJson<List<VehicleBrand>>(it, object : TypeToken<List<VehicleBrand>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                // Checked again because updateVehicle may have posted while the read was running.
                if (!isInit) {
                    postValue(data)
                    isInit = true
                }
            } else {
                appExecutors.io.execute(Runnable {
                    var data: List<VehicleBrand>? = sharePreference.getString("vehicle", null)?.let {
                        try {
                            Gson().fromJson<List<VehicleBrand>>(it, object : TypeToken<List<VehicleBrand>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    if (!isInit) {
                        postValue(data)
                        isInit = true
                    }
                })
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        println("###VehicleData onInactive")
        if (isInit) {
            isInit = false
            // Clearing the value here frees the list while nothing observes it, and resetting
            // isInit makes the next onActive reload it from the cache.
            value = null
        }
    }


    fun updateVehicle() {


        // The stored timestamp defaults to 0 before any successful update.
        repository.vehicleCascadeGet(lastTime = sharePreference.getLong("https://api-grab-ssl.jbtcloud.cn/v1", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<VehicleGetResp> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: VehicleGetResp) {
                        // Unsuccessful responses, a null vehicle list and errors leave both the
                        // LiveData and the cache unchanged.
                        if (t.isSuccess) {
                            t.vehicle?.let { list ->
                                // Until the list is loaded (no observer, or the cache read still under way) the part
                                // is merged into the stored cache, which it is written over.
                                val newList = mergeVehicle(value ?: sharePreference.getString("vehicle", null)?.let {
                                    try {
                                        Gson().fromJson<List<VehicleBrand>>(it, object : TypeToken<List<VehicleBrand>>() {}.type)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                }, list)
                                postValue(newList)
                                // The fresh list is the loaded one: a cache read still under way must not post over it.
                                isInit = true
                                // The list is committed before the timestamp, so a failure between
                                // the two commits makes the next call fetch from the older time
                                // again, and the merge reapplies the same brands.
                                sharePreference.edit().putString("vehicle", GsonUtils.toJson(newList)).commit()
                                // Falls back to the device clock when the response has no
                                // lastTime.
                                sharePreference.edit().putLong("https://api-grab-ssl.jbtcloud.cn/v1", t.lastTime
                                        ?: System.currentTimeMillis()).commit()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Copies src, leaving it unchanged, then for each brand in part replaces the entry with the
     * same r in place or appends it. For example, src [A(r=1), B(r=2)] merged with part [B'(r=2),
     * C(r=3)] gives [A, B', C]. A repeated r within part leaves its last copy.
     */
    fun mergeVehicle(src: List<VehicleBrand>?, part: List<VehicleBrand>?): List<VehicleBrand> {
        val newList = ArrayList(src ?: arrayListOf())
        part?.forEach { brand ->
            val index = newList.indexOfFirst {
                it.r == brand.r
            }
            if (index != -1) {
                newList.set(index, brand)
            } else {
                newList.add(brand)
            }
        }
        return newList
    }
}
