/*
 * Contract between the maintenance order detail screen and its presenter: each of the presenter's
 * two requests takes a nullable order number and reports back through a matching success or error
 * method on the view.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 保养订单详情: loads the order and deletes it.
 */
interface MaintainOrderDetailViewV4 {

    interface View : IView {
        fun getMaintainOrderDetailSuccess(data: MaintainOrderDto?)

        fun getMaintainOrderDetailError(error: String?)

        fun deleteMaintainOrderSuccess()

        fun deleteMaintainOrderError(message: String?)
    }

    interface Presenter : IPresenter {
        fun getMaintainOrderDetail(orderNumber: String?)

        fun deleteMaintainOrder(orderNumber: String?)
    }
}
