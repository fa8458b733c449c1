/*
 * Contract between the maintenance sell-order detail screen and its presenter.
 * getMaintainSellOrderDetail answers through the view's detail success or error method.
 * deletMaintainSellOrder answers through the delete success or error method.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 保养售卖订单详情: loads the order and deletes it.
 */
interface MaintainSellOrderDetailViewV4 {

    interface View : IView {
        fun getMaintainSellOrderDetailSuccess(data: MaintainOrderDto?)

        fun getMaintainSellOrderDetailError(error: String?)

        fun deleteMaintainSellOrderSuccess()

        fun deleteMaintainSellOrderError(message: String?)
    }

    interface Presenter : IPresenter {
        fun getMaintainSellOrderDetail(orderNumber: String?)

        fun deletMaintainSellOrder(orderNumber: String?)
    }
}
