/*
 * Base presenter for the IM module that supplies the IM module's repository, not the app's, as the
 * model for each view.
 */
package com.belvevia.formaintenance.v4.base

import com.jallalor.arch.framework.prestenter.MvxPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.mds.im.repository.Repository
import com.jallalor.mds.im.repository.getRepository

/**
 * description: IM模块框架的Presenter基类
 */
open class ImBasePresenterV4<V : IView> : MvxPresenter<V, Repository>() {

    override fun createModel(): Repository {
        return getRepository()
    }
}
