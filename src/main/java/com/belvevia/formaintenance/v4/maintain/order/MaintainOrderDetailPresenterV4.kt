/*
 * Presenter that loads and deletes a maintenance order by order number. Each call subscribes to an
 * mModel stream through BaseObserver bound to the presenter's lifecycle. On each response it calls
 * the view's success method when isSuccess is true and the matching error method otherwise. Stream
 * errors are routed to the same error method with the exception's message.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse

class MaintainOrderDetailPresenterV4 : BasePresenterV4<MaintainOrderDetailViewV4.View>(), MaintainOrderDetailViewV4.Presenter {
    override fun getMaintainOrderDetail(orderNumber: String?) {
        // The !! throws NullPointerException on a null orderNumber before any request is made.
        mModel.fetchGrabOrderDetails(orderNum=orderNumber!!)
            .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabOrderDetailsResponse>() {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    if(t.isSuccess){
                        // The maintainOrder inside data is read only on success, where data is
                        // used without a null check.
                        mView?.getMaintainOrderDetailSuccess(t.data.maintainOrder)
                    }else{
                        // The message is passed as is and may be null.
                        mView?.getMaintainOrderDetailError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getMaintainOrderDetailError(e.message)
                }
            })
    }

    override fun deleteMaintainOrder(orderNumber: String?) {
        // The same non-null requirement applies here, failing before the delete request is sent.
        mModel.submitGrabOrderDelete(orderNum=orderNumber!!)
            .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabOrderDeleteResponse>() {
                override fun onNext(t: GrabOrderDeleteResponse) {
                    super.onNext(t)
                    if(t.isSuccess){
                        mView?.deleteMaintainOrderSuccess()
                    }else{
                        mView?.deleteMaintainOrderError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Failed requests and unsuccessful responses both end in
                    // deleteMaintainOrderError.
                    mView?.deleteMaintainOrderError(e.message)
                }
            })
    }
}
