/*
 * Declares the contract for taking an order: the presenter receives order details plus a knot
 * code, and the view is told through knotOrderSuccess with order details.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse

/**
 * @Description: 接单逻辑
 */
interface IKnotOrderContract {

    interface IView : IBaseMvpView {

        fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse)
    }

    interface IPresenter : IBaseMvpPresenter {
        fun knotOrder(resp: GrabCheckOrderDetailsResponse, knotCode: String)
    }
}
