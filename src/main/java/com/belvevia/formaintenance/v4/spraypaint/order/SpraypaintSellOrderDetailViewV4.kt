/*
 * Contract between the spray-paint sell-order detail screen and its presenter.
 * getMSpraypaintSellOrderDetail answers through the view's detail success or error method.
 * deleteSpraypaintSellOrder answers through the delete success or error method.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 钣金喷漆售卖订单详情: loads the order and deletes it.
 */
interface SpraypaintSellOrderDetailViewV4 {

    interface View : IView {
        fun getSpraypaintSellOrderDetailSuccess(data: SpraypaintOrderDto?)

        fun getSpraypaintSellOrderDetailError(error: String?)

        fun deleteSpraypaintSellOrderSuccess()

        fun deleteSpraypaintSellOrderError(message: String?)
    }

    interface Presenter : IPresenter {
        fun getMSpraypaintSellOrderDetail(orderNumber: String?)

        fun deleteSpraypaintSellOrder(orderNumber: String?)
    }
}
