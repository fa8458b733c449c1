/*
 * Declares the view and presenter pair for editing one scheme item: the presenter's editSchemeItem
 * reports success back to the view through onEditSchemeItemSuccess.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

class IEditProjectDetailsContract {
    interface IView : IBaseMvpView {
        /**
         * Receives the same MaintainItemBean that was passed to editSchemeItem.
         */
        fun onEditSchemeItemSuccess(itemDetails: MaintainItemBean)
        fun clear()
        fun showMaintainItem(maintainItemIndex: Int)
        fun gotoSyncVehicle()

    }

    interface IPresenter : IBaseMvpPresenter {
        fun editSchemeItem(guid: String,schemeNumber: String, itemDetails: MaintainItemBean)
    }
}
