package com.belvevia.formaintenance.v4.common.refund

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface RefundRefuseContract {

    interface View : IView {

        fun refundRefuseSuccess()

        fun refundChangeSuccess()

        fun getProgressView(): ProgressView
    }

    interface Presenter : IPresenter {

        fun refundRefuse(orderNum: String, result: String)

        /**
         * result is the reason text; state is "1" or "0" from the agree checkbox.
         */
        fun refundChange(orderNum: String, result: String, state: String)
    }

}
