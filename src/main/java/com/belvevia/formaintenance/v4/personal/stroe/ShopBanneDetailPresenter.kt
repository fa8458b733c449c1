/*
 * Implements the banner record detail presenter: it sends an advertisement ID to the model's
 * updateShopBannerRecordList call and reports the outcome to the view as success or error.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopBanneDetailPresenter : BasePresenterV4<ShopBannerRecordDetailContract.View>(), ShopBannerRecordDetailContract.Presenter {
    /**
     * The subscription is tied to the lifecycle.
     */
    override fun updateAdvertisementCheckState(advertisementId: String) {
       mModel.updateShopBannerRecordList(advertisementId = advertisementId).subscribeLifecycle(bindToLifecycle(),
               object : ObserverWrapper<BaseBidServiceResp>(){
                   override fun onNext(t: BaseBidServiceResp) {
                       super.onNext(t)
                       // mView may be null, in which case the result is silently dropped.
                       mView?.updateAdvertisementCheckStateSuccess()
                   }

                   override fun onError(e: Throwable) {
                       super.onError(e)
                       // A null exception message becomes the text "null" through string
                       // concatenation.
                       mView?.updateAdvertisementCheckStateError(e.message + "")
                   }
               })
    }
}
