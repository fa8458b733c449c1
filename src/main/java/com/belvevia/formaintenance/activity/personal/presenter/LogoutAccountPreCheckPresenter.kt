/*
 * Runs the account-closing pre-check and routes the response to the view. The unsubscribe flag
 * chooses between the success callback and the error callback, which receives the returned items.
 */
package com.belvevia.formaintenance.activity.personal.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.user.LogoutAccountErrorResp
import com.jallalor.framework.showToast

class LogoutAccountPreCheckPresenter :
    BasePresenterV4<LogoutAccountPreCheckContract.View>(),
    LogoutAccountPreCheckContract.Presenter {

    override fun checkAccount() {
        mModel.logoutAccountPreCheck().subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<LogoutAccountErrorResp>(
                mView?.getProgressView(),
                null,
                false
            ) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // After the base handling, the exception message is shown as a toast. A null
                    // message is shown as the text "null".
                    showToast("${e.message}")
                }

                override fun onNext(t: LogoutAccountErrorResp) {
                    super.onNext(t)
                    if (t.unsubscribe) {
                        mView?.checkAccountSuccess()
                    } else {
                        // A null data list becomes an empty list, so the view always receives a
                        // non-null list.
                        mView?.checkAccountError(t.data.orEmpty())
                    }
                }

            }
        )

    }
}
