/*
 * Backs the add-goods screen with two independent requests to the model: the category list and the
 * add-material call. Each one is subscribed through subscribeLifecycle with bindToLifecycle(), and
 * its observer maps the response to the matching View callback. All callbacks go through mView?,
 * so they are skipped when mView is null.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetShopProductCategoryListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopGoodsAddPresenter : BasePresenterV4<ShopGoodsAddContract.View>(),
        ShopGoodsAddContract.Presenter {

    override fun getMaterialCategoryList() {
        mModel.getMaterialCategoryList()
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetShopProductCategoryListRes>() {
                    override fun onNext(t: GetShopProductCategoryListRes) {
                        super.onNext(t)
                        // Same branching as MaterialCategoryPresenter: success is checked first,
                        // then the empty list, and anything else becomes an error.
                        if (t.isSuccess) {
                            mView?.getMaterialCategoryListSuccess(t.data.materialsCategorieList)
                        } else if (t.isEmptyList()) {
                            mView?.getMaterialCategoryListEmpty()
                        } else {
                            mView?.getMaterialCategoryListError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Any thrown error ends in the same error callback as an unsuccessful,
                        // non-empty response.
                        mView?.getMaterialCategoryListError()
                    }
                })
    }

    /**
     * Forwards every argument by name to mModel.addMaterial, so the parameter order there cannot
     * swap these string values.
     */
    override fun addMaterial(barCode: String, mid: String?, number: String, name: String, category: String, materialUnitPrice: String, materialNum: String?, materialDiscountType: String?, materialPrice: String?, hourUnitPrice: String, hourNum: String?, hourDiscountType: String?, hourPrice: String?, image: String?) {
        mModel.addMaterial(
                barCode = barCode,
                mid = mid,
                number = number,
                name = name,
                category = category,
                materialUnitPrice = materialUnitPrice,
                materialNum = materialNum,
                materialDiscountType = materialDiscountType,
                materialPrice = materialPrice,
                hourUnitPrice = hourUnitPrice,
                hourNum = hourNum,
                hourDiscountType = hourDiscountType,
                hourPrice = hourPrice,
                image = image
        )
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // Only isSuccess decides the outcome; every other response goes to
                        // addMaterialError with the response's message.
                        if (t.isSuccess) {
                            mView?.addMaterialSuccess()
                        } else {
                            // The string template turns a null message into the text "null", so
                            // the view always receives a non-null String.
                            mView?.addMaterialError("${t.message}")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // An exception with no message likewise reaches the view as "null";
                        // super.onError runs first so ObserverWrapper's own error handling is
                        // kept.
                        mView?.addMaterialError("${e.message}")
                    }
                })
    }
}
