/*
 * Defines the contract for creating a maintenance scheme. The presenter checks for an unfinished
 * scheme, restores its categories, loads vehicle selections and saves a new scheme. The view shows
 * vehicle counts and categories, or moves on to the project screen or vehicle selection.
 */
package com.belvevia.formaintenance.module.maintain.newscheme

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeData
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean

interface INewMaintainSchemeContract {
    interface IView : IBaseMvpView {
        fun showVehicleCount(vehicleNum: List<String>?)
        fun tipUnFinishScheme(data: LoadUnfinishedSchemeData)
        fun showCategory(schemeType: Int, categorys: List<MaintainCategoryBean>?)
        fun gotoMaintainProject(schemeNumber: String)
        /**
         * Both lists default to null, so a caller may open vehicle selection with either list
         * omitted.
         */
        fun gotoVehicleSelect(selfSchemeVehicles: List<String>? = null, otherSchemeVehicles: List<String>? = null)
    }

    interface IPresenter : IBaseMvpPresenter {
        fun loadUnfinishedScheme()
        fun loadScheme(data: LoadUnfinishedSchemeData?)
        fun addScheme(
                schemeType: Int, firstKm: String, firstInterval: String,
                smallKm: String, smallInterval: String,
                bigKm: String, bigInterval: String, vehicles: List<String>, schemeNumber: String)

        /**
         * 加载其他保养的车辆
         */
        fun loadOtherSchemeSelectedVehicle(schemeNumber: String)
    }
}
