/*
 * Contract between the store-scope screen and its presenter: the presenter loads the scope list,
 * and the view shows it, shows an error, or saves.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData

interface IStoreScopeContract {

    interface IView : IBaseMvpView {
        fun showStoreScope(data: List<StoreScopeData>)
        fun showError()
        fun save()
    }

    interface IPresenter : IBaseMvpPresenter {
        fun getStoreScope()
    }

}
