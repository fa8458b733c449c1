/*
 * Pairs presenter requests with view callbacks. Each presenter load reports back through a
 * matching View method: loadIncome to loadIncomeSuccess, loadOrderCount to its success or error
 * method, getStoreList to its success or error method, and fetchBusinessInfo to
 * fetchBusinessInfoSuccess.
 */
package com.belvevia.formaintenance.v4.main.mine

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderCountOutBean
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeBean
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface IMSMineContract{

    interface Presenter: IPresenter{

        fun loadIncome()

        fun loadOrderCount()

        /**
         * The firstLoad flag is passed back unchanged in getStoreListSuccess, so the view can tell
         * the first load from a refresh.
         */
        fun getStoreList(firstLoad: Boolean)

        /**
         * Has no callback of its own; on success the presenter chains into fetchBusinessInfo.
         */
        fun switchShop(businessId: String, isChange: Int)

        fun fetchBusinessInfo()
    }

    interface View: IView{

        fun loadIncomeSuccess(data: IncomeBean)

        fun loadOrderCountSuccess(count: OrderCountOutBean)

        fun loadOrderCountError()

        fun getStoreListSuccess(firstLoad: Boolean, data: List<BusiniessInfo>?)

        fun getStoreListError(message: String)

        /**
         * Supplies the progress indicator the presenter hands to UiObserver.
         */
        fun progressView(): ProgressView

        fun fetchBusinessInfoSuccess(businessInfo: BusinessInfo)
    }
}
