/*
 * Defines the view and presenter pair for a paged discount service list. The presenter refreshes
 * by state and service module, loads further pages, changes one item's state by number and exposes
 * its item list. The view receives success, error, no-more-data and empty callbacks and supplies a
 * progress view.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * description ：折扣服务列表
 */
interface DiscountServiceListContract {

    interface View : IView {
        val progressView: ProgressView
        fun setDiscountServiceSateSuccess(message: String)
        fun loadSuccess()
        fun loadError(message: String)
        fun loadOnNoMoreData()
        fun loadEmpty()
    }

    interface Presenter : IPresenter {
        fun refreshData(state: String?, serviceModule: String?)
        fun loadMoreData()
        fun setDiscountServiceSate(number: String, state: String)
        fun getDiscountServiceList(): MutableList<DiscountServiceBean>
    }
}
