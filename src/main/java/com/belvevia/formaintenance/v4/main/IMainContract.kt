/*
 * Defines the contract between the main screen's view and presenter. The presenter checks for new
 * bidding orders and handles taps on messages, and it reaches the screen only through the view's
 * navigation methods, such as opening an order's detail page.
 */
package com.belvevia.formaintenance.v4.main

import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.net.bean.IBaseResp
import io.reactivex.Observer

interface IMainContract {

    interface View : IView {
        fun gotoFaultDescribe(data: RepairOrder)

        fun gotoOrderDetail(serviceModule: String?, biddingNumber: String?, offerId: String?, orderNum: String?)

        fun gotoInsuranceQuoted(data: QuotedInfo)
    }

    interface Presenter : IPresenter{

        /**
         * The callback defaults to null, so a caller can omit it when it only wants the request to
         * run.
         */
        fun checkNewBiddingOrder(success: (() -> Unit)? = null )

        fun loadMessageDetail(msgId: String, isRead: Boolean, orderInfo: OrderInfo, observer: Observer<IBaseResp>?)

    }


}
