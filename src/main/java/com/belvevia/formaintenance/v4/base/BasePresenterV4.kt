/*
 * Base presenter for V4 screens that supplies the app repository from getRepository as each
 * presenter's model through createModel.
 */
package com.belvevia.formaintenance.v4.base

import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.framework.prestenter.MvxPresenter
import com.jallalor.arch.framework.view.IView

open class BasePresenterV4<V : IView> : MvxPresenter<V, Repository>() {

    override fun createModel(): Repository {
        return getRepository()
    }
}
