/*
 * Fetches one page of banner records through mModel, with the subscription bound to the
 * presenter's lifecycle. Each emitted response passes its data list to
 * getAdvertisementCheckListSuccess. Any error passes its message text to
 * getAdvertisementCheckListError.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopBannerRecordListPresenter : BasePresenterV4<ShopBannerRecordListContract.View>(),
        ShopBannerRecordListContract.Presenter {
    override fun getAdvertisementCheckList(page: String, pageSize: String, state: String) {
        mModel.getShopBannerRecordList(page = page, pageSize = pageSize, state = state).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<AdvertisementGetCheckListResponse>() {
            override fun onNext(t: AdvertisementGetCheckListResponse) {
                super.onNext(t)
                mView?.getAdvertisementCheckListSuccess(t.data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The string template turns a null message into the text "null", so the view
                // always receives a non-null string.
                mView?.getAdvertisementCheckListError("${e.message}")
            }
        })
    }



}
