/*
 * Handles two password flows. Changing a known password sends the old and new values. Setting a
 * first password sends the new value with the phone from the cached user info. Both read the
 * username from the repository at call time, falling back to an empty string. On success each flow
 * stores the password in AppProperty and notifies the view; otherwise the server message is shown
 * as a toast.
 */
package com.belvevia.formaintenance.activity.personal.presenter

import com.belvevia.formaintenance.activity.personal.UpdatePasswordOnLineContract
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.framework.showToast

class UpdatePasswordOnLinePresenter :
    BasePresenterV4<UpdatePasswordOnLineContract.View>(),
    UpdatePasswordOnLineContract.Presenter {

    override fun updatePassword(oldPassword: String, newPassword: String) {
        mModel.updatePassword(
            username = repository.userName().value ?: "",
            oldPassword = oldPassword,
            newPassword = newPassword
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(
                mView?.getProgressView() ,
                null,
                true
            ) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess){
                        // The password is stored only after the server accepts it, so a rejected
                        // change leaves the saved value as it was.
                        AppProperty.passWord = newPassword
                        mView?.updateSuccess()
                    }else{
                        showToast(t.message.toString())
                    }
                }
            }
        )
    }
    override fun setPassword(password: String) {
        mModel.setPassword(
            username = repository.userName().value ?: "",
            password = password,
            tel = AppProperty.userInfo?.data?.tel ?:""
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(
                mView?.getProgressView() ,
                null,
                true
            ) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess){
                        AppProperty.passWord = password
                        // The cached object is edited in place. If userInfo or its data is null,
                        // the state update is skipped silently.
                        AppProperty.userInfo?.data?.passwordState ="1"
                        mView?.updateSuccess()
                    }else{
                        showToast(t.message.toString())
                    }
                }
            }
        )
    }
}
