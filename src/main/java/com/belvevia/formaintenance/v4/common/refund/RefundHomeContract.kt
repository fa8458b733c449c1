package com.belvevia.formaintenance.v4.common.refund

import com.belvevia.formaintenance.v4.base.repository.service.common.RefundDetailBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * Contract between the refund home screen and its presenter.
 */
interface RefundHomeContract {

    interface View : IView {
        fun getRefundDetailSuccess(data: RefundDetailBean)
        fun getRefundDetailError()

        /**
         * Lets the presenter reach a progress indicator; RefundRefuseFragment returns itself for
         * the same method.
         */
        fun getProgressView(): ProgressView
    }

    interface Presenter : IPresenter {
        fun getRefundDetail(orderNum: String)

        fun refundAgree(orderNum: String)
    }

}
