/*
 * Declares the role selection screen's contract: the presenter loads the role list, and the view
 * receives either the list of RoleBean items or an error message.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * <pre>
 *     desc   : Employee Role Select Contract
 * </pre>
 */
interface EmployeeRoleSelectContract {
    interface View : IView {
        fun getRoleListSuccess(roleList: List<RoleBean>)
        fun getRoleListError(message: String)
    }

    interface Presenter : IPresenter {
        fun getRoleList()
    }
}
