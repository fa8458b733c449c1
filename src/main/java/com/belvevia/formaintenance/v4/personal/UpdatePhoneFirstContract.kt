/*
 * Contract for checking a password together with a phone number: one presenter request, with
 * success and error callbacks to the view.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePhoneFirstContract {

    interface View : IView{
        fun checkPasswordSuccess()
        fun checkPasswordError(message:String)
    }

    interface Presenter : IPresenter{
        fun checkPassword(phone:String,password:String)
    }
}
