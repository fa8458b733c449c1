/*
 * Pairs the rename-account roles: the presenter submits the new name through updateUserName, while
 * the view exposes a progress view and receives updateSuccess.
 */
package com.belvevia.formaintenance.activity.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * @Description 个人中心 -- 账号管理 -- 修改账号名 view、presenter
 */
interface AccountUpdateContract {
    interface View : IView {
        fun progressView(): ProgressView
        fun updateSuccess()
    }

    interface Presenter : IPresenter {
        fun updateUserName(userName: String)
    }
}
