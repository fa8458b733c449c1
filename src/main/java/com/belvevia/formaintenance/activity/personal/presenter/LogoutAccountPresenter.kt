/*
 * Drives account closing in two steps: a check-code request for a phone, then the logout call with
 * the reason, password and code. After a logout response it signs out through UMManager and clears
 * the stored username and business info in the repository. It then notifies the view.
 */
package com.belvevia.formaintenance.activity.personal.presenter

import com.belvevia.formaintenance.util.UMManager
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse

class LogoutAccountPresenter :
    BasePresenterV4<LogoutAccountContract.View>(),
    LogoutAccountContract.Presenter {

    override fun getCheckCodeByPhone(phone: String) {

        mModel.getCheckCodeByPhone(
            tel = phone
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<GetCheckCodeResponse>(
                mView?.getProgressView(),
                null,
                true
            ) {

                override fun onNext(t: GetCheckCodeResponse) {
                    super.onNext(t)
                    // The response body is not read. The phone that was passed in is handed back,
                    // so the view knows which number the code was sent to.
                    mView?.getCheckCodeSuccess(phone)
                }
            }
        )

    }

    override fun logoutAccount(reason :String,password: String, checkCode: String) {
        mModel.logouAccount(
            reason = reason,
            password = password,
            checkCode = checkCode
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(
                mView?.getProgressView() ,
                null,
                true
            ) {
                // Session state is cleared on every onNext, whatever the response body contains.
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    UMManager.getInstance().signOut()
                    // setValue updates at once and must run on the main thread. postValue on the
                    // next line applies its update later.
                    repository.userName().setValue("")
                    repository.businessInfo().postValue(null)
                    mView?.logoutSuccess()

                }
            }
        )
    }
}
