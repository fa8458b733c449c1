/*
 * Submits the new password for the given user name and reports the outcome to the view. The
 * request is bound to the presenter lifecycle. The ObserverWrapper super calls run first. mView?.
 * skips the callback when no view is attached.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePasswordThirdPresenter : BasePresenterV4<UpdatePasswordThirdContract.View>(),
    UpdatePasswordThirdContract.Presenter {


    override fun updatePassword(userName: String, password: String) {
        mModel.updatePassword(username = userName, password = password)
            .subscribeLifecycle(bindToLifecycle(), object :
                ObserverWrapper<BaseV4Resp>() {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // Any emitted BaseV4Resp is treated as success, and its content is not
                    // checked.
                    mView?.updatePasswordSuccess()
                }

                override fun onError(e: Throwable){
                    super.onError(e)
                    // A throwable without a message reaches the view as the text "null".
                    mView?.updatePasswordError(e.message.toString())
                }
            })
    }
}
