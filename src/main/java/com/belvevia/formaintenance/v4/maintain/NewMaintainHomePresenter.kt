/*
 * Loads the scheme list for the home screen and changes a single scheme's state, reporting results
 * back to the view. The list load uses ObserverWrapper with separate success, empty and error
 * callbacks. The three state changes share one request, setMaintainSchemeState, and differ only in
 * the state code; they use a UiObserver built with the view's progress view. Those three override
 * only onNext, so their errors are left to UiObserver and the view has no error callback of its
 * own for them.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetScMaintainSchemeListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class NewMaintainHomePresenter : BasePresenterV4<NewMaintainHomeContract.View>(), NewMaintainHomeContract.Presenter {
    override fun getMaintainSchemeList(state: String) {
        mModel.getMaintainSchemeList(state = state).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetScMaintainSchemeListResponse>() {
            override fun onNext(t: GetScMaintainSchemeListResponse) {
                super.onNext(t)
                // An unsuccessful reply is shown as empty, not as an error; only a thrown error
                // reaches getMaintainSchemeListError.
                if (t.isSuccess && t.data != null) {
                    mView?.getMaintainSchemeListSuccess(t.data)
                } else {
                    mView?.getMaintainSchemeListEmpty()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // toString() turns a null message into the text "null".
                mView?.getMaintainSchemeListError(e.message.toString())
            }
        })
    }

    // state "2": stop using the scheme
    override fun unUseMaintainScheme(number: String) {
        // mView?.progressView() is read once, when the request starts, so a null view gives
        // UiObserver a null progress view.
        mModel.setMaintainSchemeState(number = number, state = "2").subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.unuseMaintainSchemeSuccess()
            }
        })
    }

    // state "1": use the scheme
    override fun useMaintainScheme(number: String) {
        mModel.setMaintainSchemeState(number = number, state = "1").subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.useMaintainSchemeSuccess()
            }
        })
    }

    // state "0": delete the scheme
    override fun deleteMaintainScheme(number: String) {
        // Deletion is a state change to "0", not a separate request.
        mModel.setMaintainSchemeState(number = number, state = "0").subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.deleteMaintainSchemeSuccess()
            }
        })
    }
}
