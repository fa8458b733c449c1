/*
 * Gives presenters a default repository that reads AppProperty.repository on each access, unless
 * an implementer overrides it.
 */
package com.belvevia.formaintenance.module.common.base

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.jallalor.framework.mvp.IBasePresenter

interface IBaseMvpPresenter : IBasePresenter {

    val repository: IRepository
        get() = AppProperty.repository
}
