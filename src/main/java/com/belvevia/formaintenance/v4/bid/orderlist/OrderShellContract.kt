package com.belvevia.formaintenance.v4.bid.orderlist

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderCount
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface OrderShellContract {
    interface View : IView {
        fun loadOrderCountSuccess(count: List<OrderCount>)
    }

    interface Presenter : IPresenter {
        fun loadOrderCount()
    }
}
