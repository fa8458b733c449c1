/*
 * Presenter for the second step of changing a phone number: it asks the model to send a check code
 * to a phone, then to change the account's phone using the password, new number and code. Each
 * request is subscribed with subscribeLifecycle(bindToLifecycle()), and every outcome goes to the
 * view only through mView?, so nothing is delivered once the view is gone.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePhoneSecondPresenter : BasePresenterV4<UpdatePhoneSecondContract.View>(),
    UpdatePhoneSecondContract.Presenter {

    override fun sendCheckCode(phone: String) {
        mModel.getCheckCodeByPhone(tel = phone).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetCheckCodeResponse>(){
            override fun onNext(t: GetCheckCodeResponse) {
                super.onNext(t)
                mView?.sendCheckCodeSucess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Adding "" means a Throwable with a null message reaches the view as the text
                // "null" rather than as null.
                mView?.sendCheckCodeError(e.message + "")
            }
        })
    }

    override fun changeTel(password: String, newTel: String, checkCode: String) {
        mModel.changeTel(password = password, newTel = newTel, checkCode = checkCode).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseBidServiceResp>(){
            // Success is reported for any emitted response; no field of BaseBidServiceResp is
            // inspected here.
            override fun onNext(t: BaseBidServiceResp) {
                super.onNext(t)
                mView?.changeTelSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.changeTelError(e.message + "")
            }
        })
    }
}
