/*
 * Declares the check that runs before an account is closed. The presenter asks whether closing is
 * allowed. The view gets either a go-ahead or the LogoutAccountBean items that block it.
 */
package com.belvevia.formaintenance.activity.personal.presenter

import com.belvevia.formaintenance.v4.base.repository.service.user.LogoutAccountBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface LogoutAccountPreCheckContract {

    interface View : IView {
        fun checkAccountSuccess()
        fun checkAccountError(data : List<LogoutAccountBean>)

        fun getProgressView(): ProgressView?

    }

    interface Presenter : IPresenter {
        fun checkAccount()
    }

}
