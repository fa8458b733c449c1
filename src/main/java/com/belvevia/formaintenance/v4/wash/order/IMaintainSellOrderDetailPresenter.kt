/*
 * Declares an MVP contract for loading and deleting a maintenance sell order by order number, with
 * both requests written as default methods. The presenter interface also extends the view
 * interface and the base presenter, so one object both starts each request and receives its
 * results. Each call goes to the bid repository and is subscribed through simpleSubscribe with
 * this as owner. On success or failure it dismisses the dialog and then calls the matching view
 * method; failures also show a toast.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.repository as bidRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.jallalor.framework.mvp.showToast

interface IMaintainSellOrderDetailPresenter {
    fun getMaintainSellOrderDetail(orderNumber: String?)
    fun deleteMaintainSellOrder(orderNumber: String?)
    
    interface IMaintainSellOrderDetailView : IBaseMvpView {
        fun getMaintainSellOrderDetailSuccess(data: MaintainOrderDto)
        
        fun getMaintainSellOrderDetailError(error: String)
    
        fun deleteMaintainSellOrderSuccess()
    
        fun deleteMaintainhSellOrderError(message: String)
    }

    /**
     * Implementers still supply the view callbacks and base presenter members; only the two
     * requests have defaults here.
     */
    interface MaintainSellOrderDetailPresenter : IMaintainSellOrderDetailPresenter,
        IMaintainSellOrderDetailView,
        IBaseMvpPresenter {
        
        override fun deleteMaintainSellOrder(orderNumber: String?) {
            // A null orderNumber fails at the !! with a NullPointerException before any request is
            // made, so callers must pass a value.
            bidRepository.submitGrabOrderDelete(
                    orderNum = orderNumber!!
                ).simpleSubscribe(this,
                object : BaseObserver<GrabOrderDeleteResponse>(this) {
                    override fun onNext(t: GrabOrderDeleteResponse) {
                        super.onNext(t)
                        dismissDialog()
                        deleteMaintainSellOrderSuccess()
                    }
    
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        // If the exception has no message, the template gives the text "null", and
                        // that same text goes to the view below.
                        showToast("${e.message}")
                        deleteMaintainhSellOrderError("${e.message}")
                    }
                }
            )
        }
        
        override fun getMaintainSellOrderDetail(orderNumber: String?) {
            bidRepository.fetchGrabOrderDetails(orderNum = orderNumber!!).simpleSubscribe(
                this,
                object : BaseObserver<GrabOrderDetailsResponse>(this) {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        dismissDialog()
                        // Only the maintainOrder part of the response reaches the view, so other
                        // fields of the data are dropped here.
                        getMaintainSellOrderDetailSuccess(t.data.maintainOrder)
                    }
                    
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        showToast("${e.message}")
                        getMaintainSellOrderDetailError("${e.message}")
                    }
                })
        }
    }
}
