/*
 * Requests the role list from the model, bound to the view's lifecycle, and routes the outcome to
 * the view. A response carrying data goes to getRoleListSuccess, while a response without data or
 * a stream error goes to getRoleListError.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.employee.UserRoleListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * Des: 角色列表
 */
class EmployeeRoleSelectPresenter : BasePresenterV4<EmployeeRoleSelectContract.View>(), EmployeeRoleSelectContract.Presenter {


    override fun getRoleList() {
        subscribeLifecycle(mModel.getRoleList(), bindToLifecycle(), object : ObserverWrapper<UserRoleListResponse>() {
            override fun onNext(t: UserRoleListResponse) {
                super.onNext(t)
                if (t.data != null) {
                    mView?.getRoleListSuccess(t.data!!)
                } else {
                    // The string template turns a null message into the text "null" instead of
                    // passing null on.
                    mView?.getRoleListError("${t.message}")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getRoleListError("${e.message}")
            }
        })
    }
}
