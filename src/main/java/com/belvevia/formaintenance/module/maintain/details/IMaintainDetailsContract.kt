/*
 * Pairs a view and a presenter for a maintenance scheme's details screen. The presenter takes a
 * scheme number and fetches data, then answers through one of the view callbacks: open cycle
 * editing, open vehicle selection, or show the saved vehicles.
 */
package com.belvevia.formaintenance.module.maintain.details

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean

class IMaintainDetailsContract {

    interface IView : IBaseMvpView {
        fun gotoEditCycle(getSchemeCategoryResp: GetSchemeCategoryResp)

        /**
         * Both lists default to null, so an implementation must handle a call that carries no
         * vehicle lists.
         */
        fun gotoVehicleSelect(selfSchemeVehicles: List<String>? = null, otherSchemeVehicles: List<String>? = null)

        fun showVehicle(vehicles: List<SchemeVehicleBean>?)

    }

    interface IPresenter : IBaseMvpPresenter {
        fun getSchemeCategory(schemeNumber: String)
        fun loadOtherSchemeSelectedVehicle(schemeNumber: String)
        fun editSchemeVehicle(vehicles: List<String>, schemeNumber: String)
    }
}
