/*
 * Connects the employee edit screen to the model layer. Each method starts one request on mModel
 * and subscribes to it with bindToLifecycle(). It then maps the outcome onto a success or error
 * callback of the attached view. The three methods share no state beyond mModel and mView, and
 * they can be called in any order. Every view call uses a safe call, so a result that arrives
 * while no view is attached is dropped.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.employee.UserRoleListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * <pre>
 *     desc   : Employee Edit Presenter
 * </pre>
 */
class EmployeeEditPresenter : BasePresenterV4<EmployeeEditContract.View>(), EmployeeEditContract.Presenter {
    /**
     * A response whose data is null is reported as an error using its own message, so
     * getRoleListSuccess only ever receives a non-null role list.
     */
    override fun getRoleList() {
        mModel.getRoleList()
                .subscribeLifecycle(bindToLifecycle(),
                        object : ObserverWrapper<UserRoleListResponse>() {
                            override fun onNext(t: UserRoleListResponse) {
                                super.onNext(t)
                                if (t.data != null) {
                                    mView?.getRoleListSuccess(t.data!!)
                                } else {
                                    // Calling toString() on a nullable message turns null into the
                                    // text "null" rather than throwing, so the view always gets a
                                    // string.
                                    mView?.getRoleListError(t.message.toString())
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.getRoleListError(e.message.toString())
                            }
                        }
                )
    }

    /**
     * Any emitted response counts as success because the response body is not inspected; only a
     * failed stream reaches createUserError through onError.
     */
    override fun createUser(role: String, nickName: String, userName: String) {
        mModel.staffManagerCreateUser(
                role = role,
                nickName = nickName,
                userName = userName
        )
                .subscribeLifecycle(bindToLifecycle(),
                        object : ObserverWrapper<BaseV4Resp>() {
                            override fun onNext(t: BaseV4Resp) {
                                super.onNext(t)
                                mView?.createUserSuccess()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.createUserError(e.message.toString())
                            }
                        }
                )
    }

    /**
     * Sends the same three fields as createUser but through staffManagerEditUser. Like createUser,
     * it treats every emitted response as success and only an onError as failure.
     */
    override fun editUser(role: String, nickName: String, userName: String) {
        mModel.staffManagerEditUser(
                role = role,
                nickName = nickName,
                userName = userName
        )
                .subscribeLifecycle(bindToLifecycle(),
                        object : ObserverWrapper<BaseV4Resp>() {
                            override fun onNext(t: BaseV4Resp) {
                                super.onNext(t)
                                mView?.editUserSuccess()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.editUserError(e.message.toString())
                            }
                        }
                )
    }


}
