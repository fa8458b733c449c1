/*
 * Runs barcode lookups and hands the results to the view. Each public method asks mModel for a
 * request and ties the subscription to the presenter's lifecycle through bindToLifecycle(). It
 * then routes the response to the view's success or error method. mView is called with safe calls,
 * so a result that arrives with no view attached is dropped. A response that neither succeeds with
 * data nor is an empty list reaches no view callback.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialGoodsRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetProductFromPlateRes
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetSearchMaterialResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopGoodsScannerPresenter :
    BasePresenterV4<ShopGoodsScannerContract.View>(),
    ShopGoodsScannerContract.Presenter {
    override fun getProductByBarCode(barCode: String) {
        mModel.getProductFromPlate(barCode = barCode).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<GetProductFromPlateRes>() {
                override fun onNext(t: GetProductFromPlateRes) {
                    super.onNext(t)
                    // Success needs both isSuccess and non-null data, and that check is what makes
                    // the !! on the next line hold.
                    if (t.isSuccess && t.data != null) {
                        mView?.getProductByBarCodeSuccess(t.data!!)
                    } else if (t.isEmptyList()) {
                        // The template turns a null message into the text "null", so the view
                        // always gets a non-null String.
                        mView?.getProductByBarCodeError("${t.message}")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A network or parsing failure arrives here with the exception's message,
                    // which may likewise read "null".
                    mView?.getProductByBarCodeError("${e.message}")
                }
            })
    }

    override fun getGoodsByBarCode(barCode: String) {
        mModel.getMaterialGoodsFromBusiness(barCode = barCode).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<GetMaterialGoodsRes>() {
                override fun onNext(t: GetMaterialGoodsRes) {
                    super.onNext(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    override fun getSearchProductByBarCode(barCode: String, page: Int, pageSize: Int) {
        // The arguments are named, so their order here differs from the signature without changing
        // which value goes where.
        mModel.getSearchProductByBarCode(
            barCode = barCode,
            pageSize = pageSize,
            page = page
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<GetSearchMaterialResponse>() {
                override fun onNext(t: GetSearchMaterialResponse) {
                    super.onNext(t)
                    if (t.isSuccess && t.data != null) {
                        // The whole response is passed, unlike getProductByBarCode, which passes
                        // only its data.
                        mView?.getProductByBarCodeSearchSuccess(t)
                    } else if (t.isEmptyList()) {
                        mView?.getProductByBarCodeSearchError("${t.message}")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getProductByBarCodeSearchError("${e.message}")
                }
            })
    }
}
