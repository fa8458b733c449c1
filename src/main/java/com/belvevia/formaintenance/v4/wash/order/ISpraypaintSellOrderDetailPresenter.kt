/*
 * Fetches and deletes a spray-paint sell order through the repository and reports each outcome
 * back through view callbacks. The nested presenter interface also extends the view interface, so
 * one implementing object issues the request and receives its own success or error callback. On
 * both paths the dialog is dismissed before the callback runs, and errors are also shown as a
 * toast.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.jallalor.framework.mvp.showToast

interface ISpraypaintSellOrderDetailPresenter {

    fun getSpraypaintSellOrderDetail(orderNumber: String?)
    fun deleteSpraypaintSellOrder(orderNumber: String?)

    /**
     * Default methods call the view callbacks on the same object, so implementers supply only the
     * view and base presenter members.
     */
    interface SpraypaintSellOrderDetailPresenter : ISpraypaintSellOrderDetailPresenter,
        ISpraypaintSellOrderDetailView, IBaseMvpPresenter {

        override fun getSpraypaintSellOrderDetail(orderNumber: String?) {
            // A null order number throws NullPointerException here, before any request is made.
            getRepository().fetchGrabOrderDetails(orderNum = orderNumber!!)
                .simpleSubscribe(this, object : BaseObserver<GrabOrderDetailsResponse>(this, null, null) {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        dismissDialog()
                        // Only the metalOrder part of the response reaches the view.
                        getSpraypaintSellOrderDetailSuccess(t.data.metalOrder)

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        // If the exception has no message, the template yields the text "null" for
                        // both the toast and the callback.
                        showToast("${e.message}")
                        getSpraypaintSellOrderDetailError("${e.message}")

                    }
                })
        }

        override fun deleteSpraypaintSellOrder(orderNumber: String?) {
            // As with fetching, a null order number fails here with NullPointerException.
            getRepository().submitGrabOrderDelete(orderNum = orderNumber!!)
                .simpleSubscribe(this, object : BaseObserver<GrabOrderDeleteResponse>(this, null, null) {
                    override fun onNext(t: GrabOrderDeleteResponse) {
                        super.onNext(t)
                        dismissDialog()
                        // The delete response body is not passed on, so the view learns only that
                        // the call succeeded.
                        deleteSpraypaintSellOrderSuccess()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        showToast("${e.message}")
                        deleteSpraypainthSellOrderError("${e.message}")

                    }
                })
        }
    }
    /**
     * Each operation has one success callback and one error callback, which receives the exception
     * message.
     */
    interface ISpraypaintSellOrderDetailView : IBaseMvpView {
        fun getSpraypaintSellOrderDetailSuccess(data: SpraypaintOrderDto)
        fun getSpraypaintSellOrderDetailError(error: String)

        fun deleteSpraypaintSellOrderSuccess()
        fun deleteSpraypainthSellOrderError(message: String)

    }
}
