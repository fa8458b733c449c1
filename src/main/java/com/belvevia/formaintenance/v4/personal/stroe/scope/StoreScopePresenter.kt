/*
 * Loads store scopes from the repository and passes either the list or an error to the view. The
 * load is subscribed through simpleSubscribe with the view and a BaseObserver, and each override
 * calls its super first.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeResp

class StoreScopePresenter(view: IStoreScopeContract.IView,
                          model: IRepository = AppProperty.repository
) : AbsPresenter<IStoreScopeContract.IView, IRepository>(view, model), IStoreScopeContract.IPresenter {

    override fun getStoreScope() {
        repository.getStoreScope().simpleSubscribe(iView, object :
            BaseObserver<StoreScopeResp>(iView) {
            override fun onNext(t: StoreScopeResp) {
                super.onNext(t)
                // A null scopes field is shown as an empty list, so the view always gets a
                // non-null list and clears its rows.
                if (t.scopes != null) {
                    iView.showStoreScope(t.scopes!!)
                } else {
                    iView.showStoreScope(ArrayList())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // After the base observer's handling, the view switches the list to its error
                // state.
                iView.showError()
            }
        })
    }

}
