/*
 * Declares the two-step account-closing exchange. The presenter requests a check code for a phone
 * and then submits the reason, password and code. The view learns the code outcome and the logout
 * success.
 */
package com.belvevia.formaintenance.activity.personal.presenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface LogoutAccountContract {

    interface View : IView {
        fun logoutSuccess()
        fun getProgressView(): ProgressView?
        fun getCheckCodeSuccess(phone:String)
        fun getCheckCodeError(message : String)
    }

    interface Presenter : IPresenter {
        fun logoutAccount(reason:String,password:String,checkCode : String)
        fun getCheckCodeByPhone(phone:String)
    }

}
