/*
 * Loads the evaluation detail for one order and reports it to the view. commentDetail asks mModel
 * for the data and subscribes through subscribeLifecycle with bindToLifecycle(). Success data goes
 * to commentDetailSuccess, and a failed response or a thrown error goes to commentDetailError.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.EvaluationResponse

class EvaluatePresenter : BasePresenterV4<IEvaluateView.View>(), IEvaluateView.Presenter {

    override fun commentDetail(orderNum: String) {
        mModel.commentDetail(orderNum = orderNum)
            .subscribeLifecycle(
                bindToLifecycle(),
                object : BaseObserver<EvaluationResponse>() {
                    override fun onNext(response: EvaluationResponse) {
                        super.onNext(response)
                        // A response that arrives but is not isSuccess is handled like an error,
                        // and its message is passed on to the view.
                        if (response.isSuccess) {
                            mView?.commentDetailSuccess(response.data)
                        } else {
                            mView?.commentDetailError(response.message + "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Throwable.message is nullable, so appending an empty string turns a null
                        // message into the text "null" instead of passing null on.
                        mView?.commentDetailError(e.message + "")
                    }
                })
    }
}
