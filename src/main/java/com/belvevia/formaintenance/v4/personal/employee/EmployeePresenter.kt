/*
 * Drives the employee list screen with three independent operations: loading the list, detaching
 * an employee and setting one as service staff. Each is a single request on mModel whose result
 * goes back to the view through a pair of success and error callbacks. Subscriptions are tied to
 * bindToLifecycle(), and every view call goes through mView?, so results that arrive with no view
 * attached are dropped. The methods share no state and need no particular call order.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * <pre>
 *     desc   : Employee List Presenter
 * </pre>
 */
class EmployeePresenter : BasePresenterV4<EmployeeContract.View>(), EmployeeContract.Presenter {
    override fun getEmployeeList(userName: String) {
        mModel.getEmployeeList().subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<SelectUserListResponse>(){
                    // A response with null data is treated as a failure, and its message is passed
                    // to getEmployeeListError instead of an empty list.
                    override fun onNext(t: SelectUserListResponse) {
                        super.onNext(t)
                        if (t.data != null ) {
                            mView?.getEmployeeListSuccess(t.data!!)
                        } else {
                            mView?.getEmployeeListError(t.message.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // If the exception has no message, the view receives the literal text
                        // "null".
                        mView?.getEmployeeListError(e.message.toString())
                    }
                }
        )
    }

    /**
     * Only staffId is sent to the server. employeeBean is carried through unchanged to
     * dettachEmployeeSuccess, so the view gets back the same object it supplied with the request.
     */
    override fun dettacehEmployee(staffId: String, employeeBean: EmployeeBean) {
        mModel.dettachEmployee(staffId = staffId)
                .subscribeLifecycle(bindToLifecycle(),
                        object : ObserverWrapper<BaseV4Resp>() {
                            override fun onNext(t: BaseV4Resp) {
                                super.onNext(t)
                                mView?.dettachEmployeeSuccess(employeeBean)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.dettachEmployeeError(e.message.toString())
                            }
                        }
                )
    }

    /**
     * Only the staffId is sent, and the success callback carries no data. The view has to track
     * for itself which staff member the call was about.
     */
    override fun setServiceStaff(staffId: String) {
        mModel.setServiceStaff(staffId = staffId)
                .subscribeLifecycle(bindToLifecycle(),
                        object : ObserverWrapper<BaseV4Resp>() {
                            override fun onNext(t: BaseV4Resp) {
                                super.onNext(t)
                                mView?.setServiceStaffSuccess()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mView?.setServiceStaffError(e.message.toString())
                            }
                        }
                )
    }
}
