/*
 * Runs message-center requests through the model and passes the results to the view. Each
 * subscription is bound to the presenter's lifecycle. Marking all messages read shows the view's
 * progress view and reports back only on a successful response. Fetching bidding details always
 * answers the view, with data or with null. mView is accessed null-safely, so results arriving
 * without a view are dropped.
 */
package com.belvevia.formaintenance.module.message

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class MessageCenterPresenter : BasePresenterV4<MessageCenterContract.View>(), MessageCenterContract.Presenter {

    override fun readAllMessage() {
        mModel.readAllMessage()
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                    override fun onNext(data: BaseV4Resp) {
                        super.onNext(data)
                        // A response that is not successful produces no callback to the view.
                        if (data.isSuccess){
                            mView?.readAllMessageSuccess()
                        }
                    }
                })
    }

    override fun fetchBiddingDetails(biddingNumber: String) {
        // An empty number is answered with null at once, and no request is made.
        if (TextUtils.isEmpty(biddingNumber)) {
            mView?.getBiddingDetailsResponse(null)
            return
        }
        mModel.fetchBiddingDetails(orderNumber = biddingNumber)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetBiddingDetailsResponse>() {
                    override fun onNext(data: GetBiddingDetailsResponse) {
                        super.onNext(data)
                        // Both a failed response and a successful one with no data reach the view
                        // as null, so the view handles a single null case.
                        if (data.isSuccess && data.data != null) {
                            mView?.getBiddingDetailsResponse(data.data)
                        } else {
                            mView?.getBiddingDetailsResponse(null)
                        }
                    }
                })
    }
}
