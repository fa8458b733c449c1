/*
 * Loads the service category tree for the discount service home screen and hands it to the view. A
 * successful response with data calls loadCategoryListSuccess, and one with null data calls
 * loadCategoryListEmpty. A response that is not a success calls neither. A request error is also
 * reported through loadCategoryListEmpty, so the view has no separate error state.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateListResp
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class DiscountServiceHomePresenter : BasePresenterV4<DiscountServiceHomeContract.View>(),
    DiscountServiceHomeContract.Presenter {

    override fun loadCategoryList() {
        mModel.getDiscountServiceDefProjectList().subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<DiscountServiceCateListResp>() {
                override fun onNext(t: DiscountServiceCateListResp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        if (t.data != null) {
                            mView?.loadCategoryListSuccess(t.data!!)
                        } else {
                            mView?.loadCategoryListEmpty()
                        }
                    }
                }

                // Errors share the empty callback, so the view cannot tell a failed load from an
                // empty category list.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.loadCategoryListEmpty()
                }
            })
    }
}
