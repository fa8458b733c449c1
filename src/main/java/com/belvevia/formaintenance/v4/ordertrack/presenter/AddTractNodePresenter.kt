/*
 * Sends a new follow-up record for an order (content text plus an images string) through mModel
 * and notifies the view only when the response reports success, with the stream subscribed via
 * subscribeLifecycle and bindToLifecycle().
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.ordertrack.AddTractNodeContract

/**
 * 添加跟进节点
 *
 */
class AddTractNodePresenter : BasePresenterV4<AddTractNodeContract.View>(), AddTractNodeContract.Presenter {
    override fun createTractRecord(orderNum: String, content: String, images: String) {
        mModel.createTractRecord(orderNum = orderNum, content = content, images = images)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // A non-success response only reaches super.onNext, so the view gets no
                        // callback from this branch.
                        if (t.isSuccess) {
                            mView?.createTractRecordSuccess()
                        }
                    }
                })
    }
}
