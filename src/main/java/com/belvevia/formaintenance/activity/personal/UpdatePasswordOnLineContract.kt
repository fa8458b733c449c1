/*
 * Pairs the presenter and view of the online password change: the view submits old and new
 * passwords, and the presenter reports back through updateSuccess and can use the view's
 * ProgressView.
 */
package com.belvevia.formaintenance.activity.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface UpdatePasswordOnLineContract {

    interface Presenter:IPresenter{
        /**
         * 修改密码
         */
        fun updatePassword(oldPassword: String, newPassword: String);

        fun setPassword(password: String);
    }

    interface View: IView{
        /**
         * 密码修改成功
         */
        fun updateSuccess();

        /**
         * 个性化ProgressView获取
         */
        fun getProgressView(): ProgressView

    }
}
