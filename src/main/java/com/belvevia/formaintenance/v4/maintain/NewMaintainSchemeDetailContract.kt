/*
 * Declares the calls between the scheme detail screen and its presenter. One call fetches a single
 * scheme by its number, with a flag for showing progress, and another fetches the scheme's
 * vehicles a page at a time.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface NewMaintainSchemeDetailContract {
    interface Presenter : IPresenter {

        fun getMaintainSchemeDetail(number: String, showProgress: Boolean)

        /**
         * page selects which block of vehicles to fetch, and each page's list reaches the view
         * through getSelfSchemeVehicleLimitSuccess.
         */
        fun getSelfSchemeVehicleLimit(number: String, page: Int)

    }

    interface View : IView {

        fun getMaintainSchemeDetailSuccess(data: MaintainSchemeBean)

        fun getMaintainSchemeDetailEmpty()

        /**
         * Takes no message, unlike getSelfSchemeVehicleLimitError, so the view is not given the
         * cause of a failed detail load.
         */
        fun getMaintainSchemeDetailError()

        fun getSelfSchemeVehicleLimitSuccess(data: List<SelfSchemeVehicles>)

        fun getSelfSchemeVehicleLimitError(message: String?)

        fun progressView(): ProgressView
    }
}
