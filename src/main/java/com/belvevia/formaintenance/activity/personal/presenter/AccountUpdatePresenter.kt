/*
 * Sends a username change to the model and, on a successful response, spreads the new name to
 * every place the app keeps it. The old name comes from the repository's userName value and the
 * phone from the cached user info, both read at call time. A missing value becomes an empty string
 * instead of stopping the request.
 */
package com.belvevia.formaintenance.activity.personal.presenter

import com.belvevia.formaintenance.activity.personal.AccountUpdateContract
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.framework.showToast
import com.jallalor.jpush.JiGuang

class AccountUpdatePresenter :
    BasePresenterV4<AccountUpdateContract.View>(),
    AccountUpdateContract.Presenter {
    override fun updateUserName(userName: String) {
        mModel.updateUserName(
            oldUsername = repository.userName().value ?: "",
            newUsername = userName,
            tel = AppProperty.userInfo?.telno ?: ""
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(
                mView?.progressView() ,
                null,
                true
            ) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // Local state changes only when the server reports success. A failed response
                    // only shows its message.
                    if (t.isSuccess){
                        // The push alias is set to the new name, so it matches the account's new
                        // username.
                        JiGuang.setAlias(JBT.getApplicationContext(), userName)
                        val userInfo = AppProperty.userInfo
                        userInfo?.data?.username = userName
                        userInfo?.data?.username = userName
                        userInfo?.data?.usernameState = "1"
                        // Reassigning runs the AppProperty.userInfo setter with the edited object.
                        // If userInfo was null, null is assigned back.
                        AppProperty.userInfo = userInfo
                        // postValue hands the new name to LiveData observers later, on the main
                        // thread. It can be called from any thread.
                        repository.userName().postValue(userName)
                        // Business info is fetched again after the rename.
                        repository.fetchBusinessInfo()
                        mView?.updateSuccess()
                    }else{
                        showToast(t.message.toString())
                    }
                }
            }
        )
    }
}
