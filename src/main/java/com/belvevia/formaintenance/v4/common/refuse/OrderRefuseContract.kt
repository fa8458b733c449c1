/*
 * Defines the two sides of refusing or cancelling an order with a reason: the presenter takes the
 * order number and reason, and the view supplies progress display and receives the result.
 */
package com.belvevia.formaintenance.v4.common.refuse

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface OrderRefuseContract {

    interface View : IView{

        fun progessView(): ProgressView

        fun rejectionOrderResult(success: Boolean, msg: String?)
    }

    interface Presenter : IPresenter{

        /**
         * @param orderNum 拒绝的工单号
         * @param reason 拒绝的理由
         */
        fun rejectionOrder(orderNum: String, reason: String)
    }
}
