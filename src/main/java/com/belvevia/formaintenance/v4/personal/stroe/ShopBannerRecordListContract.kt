/*
 * Pairs a presenter that requests one page of advertisement check records, filtered by state with
 * all arguments passed as strings, with a view that receives the possibly null list or an error
 * message.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopBannerRecordListContract {
    interface Presenter : IPresenter {
        fun getAdvertisementCheckList(page: String, pageSize: String, state: String)
    }

    interface View : IView {
        fun getAdvertisementCheckListSuccess(list: List<AdvertisementGetCheckListResponse.DataBean>?)
        fun getAdvertisementCheckListError(message: String)
    }
}
