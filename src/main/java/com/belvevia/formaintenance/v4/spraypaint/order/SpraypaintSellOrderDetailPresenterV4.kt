/*
 * Fetches and deletes a spray-paint sell order through the shared model, with each request bound
 * to the presenter's lifecycle. In both methods the response's isSuccess flag picks the view's
 * success or error callback, and a transport failure goes to the same error callback. The view is
 * reached through mView?, so a result that arrives while no view is attached is dropped.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class SpraypaintSellOrderDetailPresenterV4 : BasePresenterV4<SpraypaintSellOrderDetailViewV4.View>(), SpraypaintSellOrderDetailViewV4.Presenter{
    /**
     * A null orderNumber throws at the !! before any request is made; on success, only the data's
     * metalOrder is passed to the view.
     */
    override fun getMSpraypaintSellOrderDetail(orderNumber: String?) {

        mModel.fetchGrabOrderDetails(
            orderNum = orderNumber!!
        ).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDetailsResponse>() {

                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.getSpraypaintSellOrderDetailSuccess(t.data.metalOrder)
                    } else {
                        // Appending an empty string yields a non-null String, so a null message
                        // reaches the view as the text null.
                        mView?.getSpraypaintSellOrderDetailError(t.message + "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getSpraypaintSellOrderDetailError(e.message + "")
                }
            })
    }

    override fun deleteSpraypaintSellOrder(orderNumber: String?) {
        mModel.submitGrabOrderDelete(
            orderNum = orderNumber!!
        ).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDeleteResponse>() {

            override fun onNext(t: GrabOrderDeleteResponse) {
                super.onNext(t)
                if (t.isSuccess) {
                    mView?.deleteSpraypaintSellOrderSuccess()
                } else {
                    mView?.deleteSpraypaintSellOrderError(t.message + "")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.deleteSpraypaintSellOrderError(e.message + "")
            }
        })
    }
}
