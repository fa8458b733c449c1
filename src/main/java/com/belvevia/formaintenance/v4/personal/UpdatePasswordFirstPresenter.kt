/*
 * Implements the two-step recovery request chain: a phone lookup by user name, then a check code
 * request for that phone. Both calls are bound to the presenter lifecycle and report failures
 * through the same view error callback.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePasswordFirstPresenter :BasePresenterV4<UpdatePasswordFirstContract.View>() ,UpdatePasswordFirstContract.Presenter{

    // Looks up the phone bound to the user name, then requests a check code for it
    override fun checkCode(userName: String) {
        getPhoneByUserName(userName)
    }

    /**
     * A successful lookup chains straight into getCheckCodeByPhone with the phone and user name
     * taken from the response data; a failed flag sends the response message to the view.
     */
    override fun getPhoneByUserName(userName: String) {
        mModel.getPhoneByUserName(username = userName)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetPhoneResponse>() {

                    override fun onNext(t: GetPhoneResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            getCheckCodeByPhone(t.data.tel,t.data.username)
                        } else {
                            // The string template turns a null message into the text null, so the
                            // view always receives a non-null String.
                            mView?.getCheckCodeError("${t.message}")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getCheckCodeError("${e.message}")
                    }
                }
                )
    }

    override fun getCheckCodeByPhone(phone: String, userName: String) {
        // The user name is not sent with this request; it is only passed back to the view on
        // success.
        mModel.getCheckCodeByPhone(tel = phone)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetCheckCodeResponse>() {
                    override fun onNext(t: GetCheckCodeResponse) {
                        super.onNext(t)
                            mView?.getCheckCodeSuccess(phone,userName)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getCheckCodeError("${e.message}")
                    }
                }
                )
    }

}
