/*
 * Defines the calls between the scheme home screen and its presenter. The presenter lists schemes
 * by a state string and changes one scheme's state by its number, and the view gets one callback
 * for each outcome.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface NewMaintainHomeContract {
    interface Presenter : IPresenter {
        fun getMaintainSchemeList(state: String)

        fun unUseMaintainScheme(number: String)

        fun useMaintainScheme(number: String)

        fun deleteMaintainScheme(number: String)
    }

    interface View : IView {
        fun getMaintainSchemeListSuccess(data: List<MaintainSchemeBean>)

        /**
         * NewMaintainHomePresenter calls this when a reply is unsuccessful as well as when it has
         * no data.
         */
        fun getMaintainSchemeListEmpty()

        fun getMaintainSchemeListError(message: String?)

        fun unuseMaintainSchemeSuccess()

        fun useMaintainSchemeSuccess()

        fun deleteMaintainSchemeSuccess()

        /**
         * Its result is handed to the UiObserver of each state-change request.
         */
        fun progressView(): ProgressView
    }
}
