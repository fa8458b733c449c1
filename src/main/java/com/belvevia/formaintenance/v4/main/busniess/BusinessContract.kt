/*
 * Pairs a business screen with its presenter: the presenter loads statistics and service
 * entrances, and reports each outcome back through separate view callbacks.
 */
package com.belvevia.formaintenance.v4.main.busniess

import com.belvevia.formaintenance.v4.base.repository.service.business.BusinessStaticBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface BusinessContract {
    interface View : IView {

        fun loadBusinessStaticSuccess(data: BusinessStaticBean)

        /**
         * Carries no list; the loaded entries are read afterwards through
         * Presenter.getServiceEntranceData.
         */
        fun loadServiceEntranceSuccess()

        fun loadServiceEntranceError()

        fun loadServiceEntranceEmpty()

    }

    interface Presenter : IPresenter {

        fun loadBusinessStatic()

        fun loadServiceEntrance()

        fun getServiceEntranceData(): List<DiscountServiceCateEntrance>
    }
}
