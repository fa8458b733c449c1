/*
 * Drives the new-scheme screen. It asks the repository whether an unfinished scheme exists,
 * restores that scheme on request, fetches the vehicles held by this scheme and by other schemes,
 * and validates and submits the three mileage categories. Results are kept in mutable fields that
 * later calls read. Until loadScheme sets schemeNumber, vehicle lookups send "0". Validation
 * errors go to a toast and never reach the repository.
 */
package com.belvevia.formaintenance.module.maintain.newscheme

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeData
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.service.addScheme
import com.belvevia.formaintenance.module.common.util.CheckUtils
import com.jallalor.framework.mvp.showToast

class NewMaintainSchemePresenter(view: INewMaintainSchemeContract.IView,
                                 model: IRepository = AppProperty.repository)
    : AbsPresenter<INewMaintainSchemeContract.IView, IRepository>(view, model), INewMaintainSchemeContract.IPresenter {

    /**
     * Set only by loadScheme from an unfinished scheme; these stay null for a fresh scheme.
     */
    var maintainCategory: List<MaintainCategoryBean>? = null
    var schemeType: Int? = null
    var schemeNumber: String? = null
    /**
     * Both vehicle lists are overwritten on each loadOtherSchemeSelectedVehicle response; only the
     * self list is shown as a count.
     */
    var selfSchemeVehicles: List<String>? = null
    var otherSchemeVehicles: List<String>? = null

    override fun loadOtherSchemeSelectedVehicle(schemeNumber: String) {
        simpleSubscribe(iModel.loadOtherSchemeSelectedVehicle(schemeNumber = schemeNumber),
                iView, object : BaseObserver<LoadOtherSchemeSelectedVehicleResp>(iView, message = "") {
            override fun onNext(t: LoadOtherSchemeSelectedVehicleResp) {
                super.onNext(t)
                selfSchemeVehicles = t.data.selfSchemeVehicles
                otherSchemeVehicles = t.data.otherSchemeVehicles
                iView.showVehicleCount(vehicleNum = t.data.selfSchemeVehicles)
            }
        })
    }

    override fun loadUnfinishedScheme() {
        simpleSubscribe(iModel.loadUnfinishedScheme(), iView,
                object : BaseObserver<LoadUnfinishedSchemeResp>(iView, message = "") {
                    override fun onNext(t: LoadUnfinishedSchemeResp) {
                        super.onNext(t)
                        // When an unfinished scheme exists, the view is asked to prompt and no
                        // vehicle load happens here. Otherwise vehicles load for schemeNumber,
                        // which is still "0" unless loadScheme ran earlier.
                        if (t.data.isUnfinishedMaintainScheme) {
                            iView.tipUnFinishScheme(t.data)
                        } else {
                            loadOtherSchemeSelectedVehicle(schemeNumber = schemeNumber ?: "0")

                        }
                    }
                })
    }

    override fun loadScheme(data: LoadUnfinishedSchemeData?) {
        // Null data skips the restore but still loads vehicles below; for example,
        // loadScheme(null) on a fresh presenter requests scheme "0".
        data?.let {
            schemeNumber = data.schemeNumber
            schemeType = data.schemeType
            maintainCategory = data.unfinishedMaintainSchemeData.jmaintainCategoryList
            iView.showCategory(schemeType = schemeType ?: 0, categorys = maintainCategory)
        }
        loadOtherSchemeSelectedVehicle(schemeNumber = schemeNumber ?: "0")
    }

    override fun addScheme(schemeType: Int, firstKm: String, firstInterval: String, smallKm: String, smallInterval: String, bigKm: String, bigInterval: String, vehicles: List<String>, schemeNumber: String) {
        // Category checks run first, and the empty-vehicle message is set only when they pass, so
        // just one error is toasted; for example, valid mileages with no vehicles give the
        // vehicle-selection message.
        var checkError = CheckUtils.checkCategory(iView.frameWorkContext, firstKm, firstInterval, smallKm, smallInterval, bigKm, bigInterval)
        if (checkError == null && vehicles.isEmpty()) {
            checkError = "请选择车型"
        }
        if (null == checkError) {
            // The list is always built in the order first, small, big, each with its own type
            // constant and its mileage and interval strings.
            val categroyList = mutableListOf<MaintainCategoryBean>()
            val first = MaintainCategoryBean().also {
                it.type = MaintainCategoryBean.TYPE_FIRST
                it.mileage = firstKm
                it.intervals = firstInterval
            }
            val small = MaintainCategoryBean().also {
                it.type = MaintainCategoryBean.TYPE_SMALL
                it.mileage = smallKm
                it.intervals = smallInterval
            }
            val big = MaintainCategoryBean().also {
                it.type = MaintainCategoryBean.TYPE_BIG
                it.mileage = bigKm
                it.intervals = bigInterval
            }
            categroyList.add(first)
            categroyList.add(small)
            categroyList.add(big)
            // The scheme type is sent as its decimal string, so 2 becomes "2". This schemeNumber
            // is the parameter, not the field.
            simpleSubscribe(iModel.addScheme(schemeType = schemeType.toString(),
                    vehicles = vehicles,
                    maintainCategory = categroyList,
                    schemeNumber = schemeNumber), iView, object : BaseObserver<AddSchemeResp>(iView, message = "正在保存...") {
                override fun onNext(t: AddSchemeResp) {
                    super.onNext(t)
                    // The view moves on with the scheme number returned in the response, not the
                    // one that was sent.
                    iView.gotoMaintainProject(t.data.schemeNumber)
                }
            })

        } else {
            iView.showToast(message = checkError)
        }
    }

}
