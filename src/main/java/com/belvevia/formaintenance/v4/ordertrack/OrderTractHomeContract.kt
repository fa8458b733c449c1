/*
 * Pairs the tracking home view with its presenter, which loads an order's tracking detail, records
 * the car pickup time and deletes records, each result returning through a matching view callback.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface OrderTractHomeContract {
    interface View : IView {
        fun getProgressView(): ProgressView
        fun getOrderTractDetailSuccess(data: OrderTractDetailBean)
        fun getOrderTractError()
        fun addOrderTractGetCarTimeSuccess(getCarTime: String)
        fun deleteOrderTractRecordSuccess(position: Int)
    }

    interface Presnter : IPresenter {
        fun getOrderTractDetail(orderNum: String)
        fun addOrderTractGetCarTime(orderNum: String,getCarTime: String)
        /**
         * The position is passed through unchanged so deleteOrderTractRecordSuccess receives the
         * position the deletion belongs to.
         */
        fun deleteOrderTractRecord(orderNum: String, recordId: String, position: Int)
    }
}
