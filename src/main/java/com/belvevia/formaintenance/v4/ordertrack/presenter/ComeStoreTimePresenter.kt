/*
 * Backs the screen where a factory entry time is filled in: one call loads the order's details and
 * the other submits the chosen time for that order. Both go through mModel and subscribeLifecycle
 * with bindToLifecycle(). Results reach the view through the nullable mView, so a detached view
 * simply gets no callback.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 *
 * 填写进厂时间界面presenter
 *
 */
class ComeStoreTimePresenter : BasePresenterV4<ComeStoreTimeContract.View>(), ComeStoreTimeContract.Presenter {

    override fun fetchGrabOrderDetails(orderNum: String) {
        mModel.fetchGrabOrderDetails(orderNum = orderNum)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDetailsResponse>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only an error whose message equals this exact literal triggers
                        // loadError. Any other error goes to super.onError alone and leaves the
                        // view without a callback.
                        if (e.message == "\u8ba2\u5355\u4e0d\u5b58\u5728") {
                            mView?.loadError()
                        }
                    }

                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        // Every response is forwarded as is, with no isSuccess check.
                        mView?.loadSuccess(t)
                    }
                })
    }

    override fun addFactoryTime(orderNum: String, factoryTime: String) {
        mModel.addFactoryTime(orderNum = orderNum, factoryTime = factoryTime)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgeressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // The view is told only on success, and the factoryTime that was sent is
                        // not passed back.
                        if (t.isSuccess) {
                            mView?.addFactoryTimeSuccess()
                        }
                    }
                })
    }

}
