/*
 * A LiveData of vehicle year/brand entries backed by persisted properties. At construction it
 * publishes the stored list. updateVehicle asks the repository for changes since the saved
 * timestamp on an IO thread, merges them into the stored list, posts the result and writes the
 * received entries to the database in one transaction. Failed responses and errors leave the state
 * unchanged.
 */
package com.belvevia.formaintenance.module.common.livedata

import androidx.lifecycle.LiveData
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.PersistentProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearResp
import com.belvevia.formaintenance.module.common.repository.db.vehicle.insertFullVehicle
import com.google.gson.reflect.TypeToken
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VehicleLiveData(val repository: IRepository) : LiveData<List<CascadeGetYearBrand>>() {
    /**
     * This holds the sync cursor sent with each request. It starts at 0L and is replaced by each
     * successful response.
     */
    var vehicleLastTime by PersistentProperty(0L, object : TypeToken<Long>() {}.type)

    var vehicleList: List<CascadeGetYearBrand>? by PersistentProperty(null, object : TypeToken<List<CascadeGetYearBrand>>() {}.type)

    init {
        // postValue is used here, and the value may be null before the first successful update.
        postValue(vehicleList)
    }

    fun updateVehicle() {
        repository.vehicleCascadeGetYear(vehicleLastTime)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<CascadeGetYearResp> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: CascadeGetYearResp) {
                    if (data.isSuccess) {
                        val list = data.vehicle?.cascadeYears
                        // If the response has no vehicle or lastTime, the cursor falls back to 0L.
                        vehicleLastTime = data.vehicle?.lastTime ?: 0L
                        // The merged list is persisted first, so observers and the next merge both
                        // see the combined data.
                        vehicleList = mergeVehicle(vehicleList, list)
                        postValue(this@VehicleLiveData.vehicleList)
                        AppProperty.appDb.runInTransaction {
                            // Only the received entries are written to the database, not the
                            // merged list.
                            if (!list.isNullOrEmpty()) {
                                AppProperty.cascadeGetYearVehicleDao.insertFullVehicle(ArrayList(list))
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 合并两个年份车辆列表，合并全量还是增量时使用
     * @param src List<CascadeGetYearBrand>? 主列表
     * @param part List<CascadeGetYearBrand>? 要被合并的列表
     * @return List<CascadeGetYearBrand>? 合并后的列表
     */
    fun mergeVehicle(
        src: List<CascadeGetYearBrand>?,
        part: List<CascadeGetYearBrand>?
    ): List<CascadeGetYearBrand>? {
        // If one list is null, the other is returned unchanged, and two null lists give null. For
        // example, src [A(r=2019), B(r=2020)] merged with part [B'(r=2020), C(r=2021)] gives [A,
        // B', C].
        if (src == null) return part
        if (part == null) return src
        val srcMutable = ArrayList(src)
        for (child in part) {
            // Entries match on r. Only the first entry in src with an equal r is replaced. A later
            // entry in part with the same r overwrites an earlier one.
            val existsIndex = srcMutable.indexOfFirst { it.r == child.r }
            if (existsIndex != -1) {
                // 如果年份在主列表存在，使用增量列表里的数据替换掉原有年份数据
                srcMutable[existsIndex] = child
            } else {
                // 如果年份在主列表不存在，则直接把新增的车辆年份数据放到最后
                srcMutable.add(child)
            }
        }
        return srcMutable
    }
}
