/*
 * Pairs a view and presenter for setting when a car enters the factory: the presenter loads
 * grab-order details and saves the entry time, and reports back through loadSuccess, loadError or
 * addFactoryTimeSuccess.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface ComeStoreTimeContract{
    interface View : IView{
        fun getProgeressView(): ProgressView
        fun loadError()
        fun loadSuccess(orderInfo: GrabOrderDetailsResponse)
        fun addFactoryTimeSuccess()
    }

    interface Presenter: IPresenter{
        fun fetchGrabOrderDetails(orderNum:String)
        fun addFactoryTime(orderNum:String,factoryTime: String)
    }
}
