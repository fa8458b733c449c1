/*
 * Sends the password to the model and routes the response to the view. A response with isSuccess
 * leads to checkPasswordSuccess. A failed response or a stream error leads to checkPasswordError
 * with the message. The subscription is tied to the lifecycle through bindToLifecycle.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * 更换手机号 第一步 当前手机与密码验证
 */
class UpdatePhoneFirstPresenter : BasePresenterV4<UpdatePhoneFirstContract.View>(),UpdatePhoneFirstContract.Presenter {
    override fun checkPassword(phone: String, password: String) {
        mModel.checkPassword(password = password).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                // The request itself succeeded here, so the server's isSuccess flag decides which
                // callback runs.
                if (t.isSuccess){
                    mView?.checkPasswordSuccess()
                }else{
                    mView?.checkPasswordError("${t.message}")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Transport or parsing failures end up in the same view error path as a rejected
                // password.
                mView?.checkPasswordError("${e.message}")
            }
        })
    }
}
