/*
 * Defines the first password recovery step: the presenter turns a user name into a phone and
 * requests a check code, and the view gets the result or an error.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePasswordFirstContract {
    interface View : IView {
        fun getCheckCodeSuccess(phone: String, userName: String)

        fun getCheckCodeError(message: String)
    }

    interface Presenter : IPresenter {
        fun checkCode(userName: String)

        fun getPhoneByUserName(userName: String)

        fun getCheckCodeByPhone(phone: String, userName: String)
    }
}
