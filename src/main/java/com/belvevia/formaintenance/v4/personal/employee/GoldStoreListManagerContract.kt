/*
 * Contract between the store-list screen and its presenter. The presenter loads stores and
 * switches the active shop. The view gets the list or an error message, and the current business
 * info after a switch.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface GoldStoreListManagerContract {

    interface View : IView {
        fun getStoreListSuccess(data:List<BusiniessInfo>?)

        fun getStoreListError(message:String)

        fun fetchBusinessInfoSuccess(businessInfo: BusinessInfo)
    }

    interface Presenter : IPresenter {
        fun getStoreList()

        fun switchShop(businessId: String, isChange: Int)

        fun fetchBusinessInfo()
    }
}
