package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * Contract for the employee create/edit screen: the view gets a success or error callback for
 * loading roles, creating a user and editing a user. createUser and editUser take the same three
 * strings, and the caller decides which one to use.
 */
interface EmployeeEditContract {

    interface View : IView {
        fun getRoleListSuccess(roleList: List<RoleBean>)
        fun getRoleListError(message: String)

        fun createUserSuccess()
        fun createUserError(message: String)

        fun editUserSuccess()
        fun editUserError(message: String)
    }

    interface Presenter : IPresenter {
        fun getRoleList()
        fun createUser(role: String, nickName: String, userName: String)
        fun editUser(role: String, nickName: String, userName: String)
    }
}
