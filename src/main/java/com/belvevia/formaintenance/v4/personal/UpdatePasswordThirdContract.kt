/*
 * Contract between the final password-reset screen and its presenter: one request, with success
 * and error callbacks.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePasswordThirdContract {
    interface View : IView{
        fun updatePasswordSuccess()

        fun updatePasswordError(message:String)
    }


    interface Presenter : IPresenter{
        fun updatePassword(userName:String,password:String)
    }

}
