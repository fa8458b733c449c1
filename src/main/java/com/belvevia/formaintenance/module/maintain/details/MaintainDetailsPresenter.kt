/*
 * Drives the scheme details screen by fetching from the repository and passing each result to one
 * view callback. Each method subscribes through simpleSubscribe with a BaseObserver. The
 * vehicle-selection lists are cached in two fields between calls, and a successful save clears
 * them. Saving chains the edit request into a reload of the scheme's vehicle details, so the view
 * shows the list returned after the edit.
 */
package com.belvevia.formaintenance.module.maintain.details

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.service.editSchemeVehicle

import io.reactivex.Observable

class MaintainDetailsPresenter(view: IMaintainDetailsContract.IView, model: IRepository = AppProperty.repository) : AbsPresenter<IMaintainDetailsContract.IView, IRepository>(view, model), IMaintainDetailsContract.IPresenter {
    /**
     * Both lists stay null until a load response arrives. After that, later calls reuse them
     * without another request until a save succeeds.
     */
    var selfSchemeVehicles: List<String>? = null
    var otherSchemeVehicles: List<String>? = null

    override fun loadOtherSchemeSelectedVehicle(schemeNumber: String) {
        // Cached result from a previous load is reused
        if (selfSchemeVehicles == null && otherSchemeVehicles == null) {
            val loadOtherSchemeSelectedVehicleObservable = iModel.loadOtherSchemeSelectedVehicle(schemeNumber = schemeNumber)
            loadOtherSchemeSelectedVehicleObservable.simpleSubscribe(iView, object : BaseObserver<LoadOtherSchemeSelectedVehicleResp>(iView, "") {
                override fun onNext(t: LoadOtherSchemeSelectedVehicleResp) {
                    super.onNext(t)
                    // Both fields are filled before the view is called, so a re-entrant call from
                    // gotoVehicleSelect already sees the cache.
                    selfSchemeVehicles = t.data.selfSchemeVehicles
                    otherSchemeVehicles = t.data.otherSchemeVehicles
                    iView.gotoVehicleSelect(selfSchemeVehicles, otherSchemeVehicles)
                }
            })
        } else {
            iView.gotoVehicleSelect(selfSchemeVehicles, otherSchemeVehicles)
        }
    }

    override fun editSchemeVehicle(vehicles: List<String>, schemeNumber: String) {
        // flatMap starts the reload only after the edit response arrives. A response with
        // isSuccess false becomes an error with a fixed message instead, so onNext below is
        // skipped and the cached lists are kept.
        val editSchemeVehicleObservable = iModel.editSchemeVehicle(vehicles, schemeNumber).flatMap {
            if (it.isSuccess) {
                iModel.loadSchemeVehicleDetails(schemeNumber = schemeNumber)
            } else {
                Observable.create<LoadSchemeVehicleDetailsResp> {
                    it.onError(Exception("提交数据失败!"))
                    it.onComplete()
                }
            }
        }

        editSchemeVehicleObservable.simpleSubscribe(iView, object : BaseObserver<LoadSchemeVehicleDetailsResp>(iView, "正在保存...") {
            override fun onNext(resp: LoadSchemeVehicleDetailsResp) {
                super.onNext(resp)
                // Clearing both fields makes the next loadOtherSchemeSelectedVehicle call request
                // the lists again rather than reuse those from before the save.
                selfSchemeVehicles = null
                otherSchemeVehicles = null
                iView.showVehicle(resp.data.applyVehicleTypes)
            }
        })
    }

    override fun getSchemeCategory(schemeNumber: String) {
        val getSchemeCategoryObservable = iModel.getSchemeCategory(schemeNumber = schemeNumber)
        getSchemeCategoryObservable.simpleSubscribe(iView, object : BaseObserver<GetSchemeCategoryResp>(iView, "正在获取数据...") {
            override fun onNext(getSchemeCategoryResp: GetSchemeCategoryResp) {
                super.onNext(getSchemeCategoryResp)
                // The whole response is handed on and not cached, so every call makes a new
                // request.
                iView.gotoEditCycle(getSchemeCategoryResp)
            }
        })
    }
}
