/*
 * Loads material categories from the model and turns each response into exactly one View callback.
 * The subscription goes through subscribeLifecycle with bindToLifecycle(), and every callback is
 * made through mView?, so nothing is called when mView is null.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetShopProductCategoryListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class MaterialCategoryPresenter : BasePresenterV4<MaterialCategoryContract.View>(),
        MaterialCategoryContract.Presenter {

    override fun getMaterialCategoryList() {
        mModel.getMaterialCategoryList()
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetShopProductCategoryListRes>() {
                    override fun onNext(t: GetShopProductCategoryListRes) {
                        super.onNext(t)
                        // isSuccess is tested first, so isEmptyList is consulted only for
                        // unsuccessful responses. For example, isSuccess false with isEmptyList
                        // true shows the empty view, while both false shows the error view.
                        if (t.isSuccess) {
                            mView?.getMaterialCategoryListSuccess(t.data.materialsCategorieList)
                        } else if (t.isEmptyList()) {
                            mView?.getMaterialCategoryListEmpty()
                        } else {
                            mView?.getMaterialCategoryListError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Thrown failures land here and share the error callback with
                        // unsuccessful, non-empty responses; super.onError runs first so
                        // ObserverWrapper keeps its own handling.
                        super.onError(e)
                        mView?.getMaterialCategoryListError()
                    }
                })
    }
}
