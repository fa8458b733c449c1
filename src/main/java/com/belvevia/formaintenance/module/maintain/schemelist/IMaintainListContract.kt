/*
 * Contract between the presenter and view of a scheme vehicle list: the presenter loads the list
 * or one entry's details and sets an entry's state, while the view renders results, reports
 * errors, opens screens and refreshes single rows.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData

interface IMaintainListContract {

    interface IPresenter : IBaseMvpPresenter {

        fun loadSchemeVehicleList()

        fun loadSchemeVehicleDetails(schemeNumber:String,vn:String)

        /**
         * Takes the list position along with the new state.
         */
        fun setSchemeVehicleState(schemeVehicleId:String,state:Int,position:Int)
    }

    interface IView:IBaseMvpView {

        fun showSchemeList(schemeList: List<LoadSchemeVehicleListResp.BrandScheme>)

        fun showError()

        fun gotoMaintainDetails(data: MaintainDetailsData)

        fun gotoMaintainAdd()

        fun notifyItemChanged(position:Int,state:Int)

        /**
         * Receives the state as well as the position.
         */
        fun notifyItemRemoved(position:Int,state:Int)

    }
}
