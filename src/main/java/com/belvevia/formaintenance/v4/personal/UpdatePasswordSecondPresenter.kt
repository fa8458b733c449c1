/*
 * Sends the two server requests of the code step and maps each result onto the fragment's
 * callbacks. Each request is bound to the presenter lifecycle through subscribeLifecycle. In every
 * observer, the ObserverWrapper super call runs before the view is notified. mView?. skips the
 * notification when no view is attached.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePasswordSecondPresenter : BasePresenterV4<UpdatePasswordSecondContract.View>(),
    UpdatePasswordSecondContract.Presenter {


    override fun getCheckCodeByPhone(phone: String, userName: String) {
        mModel.getCheckCodeByPhone(tel = phone)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetCheckCodeResponse>() {
                override fun onNext(t: GetCheckCodeResponse) {
                    super.onNext(t)
                    // Echoes back the phone and user name it was called with, and none of these
                    // values comes from the response.
                    mView?.getCheckCodeSuccess(phone,userName)
                }

                override fun onError(e: Throwable){
                    super.onError(e)
                    // If the throwable has no message, e.message.toString() yields the text
                    // "null", and that text is what the view shows.
                    mView?.getCheckCodeError(e.message.toString())
                }
            })
    }

    override fun checkCode(phone: String, checkCode: String) {
        mModel.checkCodeByPhone(tel = phone, checkCode = checkCode)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // The response body is not inspected. Any emitted item counts as a successful
                    // code check.
                    mView?.checkCodeSuccess()
                }

                override fun onError(e: Throwable){
                    super.onError(e)
                    mView?.checkCodeError(e.message.toString())
                }
            })
    }
}
