/*
 * Contract between the turnover screen's presenter and its view. The presenter has four loads: two
 * for order statistics and two for income, each over a date range. The view answers each load with
 * its own success or error callback. The PerChar variants pass searchDesc through to their success
 * callback, and their error callbacks carry a showError flag.
 */
package com.belvevia.formaintenance.v4.main.turnover

import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeBean
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface TurnOverHomeContract {
    interface Presenter : IPresenter {
        /**
         * startDate and endDate may be null here and in loadIncomePerChar, but are required by the
         * LineChar loads; searchDesc is handed back unchanged in the success callback.
         */
        fun loadOrderPerChar(searchDesc: String, startDate: String?, endDate: String?)
        fun loadOrderLineChar(startDate: String, endDate: String)
        fun loadIncomePerChar(searchDesc: String, startDate: String?, endDate: String?)
        fun loadIncomeLineChar(startDate: String, endDate: String)
    }

    interface View : IView {
        /**
         * The presenter passes this to UiObserver for order loads, but only after a PerChar load
         * has succeeded.
         */
        fun progressView(): ProgressView
        fun loadOrderPerCharSuccess(searchDesc: String, data: BusinessStatisticalData)
        /**
         * showError is the presenter's firstLoad flag, so it is true only while no PerChar load
         * has succeeded.
         */
        fun loadOrderPerCharError(showError: Boolean, message: String)
        fun loadOrderLineCharSuccess(data: BusinessStatisticalData)
        fun loadOrderLineCharError(message: String)
        fun loadIncomePerCharSuccess(searchDesc: String, data: IncomeBean)
        fun loadIncomePerCharError(showError: Boolean, message: String)
        fun loadIncomeLineCharSuccess(data: IncomeBean)
        fun loadIncomeLineCharError(message: String)
    }
}
