/*
 * Pairs the view callbacks with the presenter request for updating an advertisement's check state;
 * ShopBanneDetailPresenter calls one View method per response or error.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopBannerRecordDetailContract {
    interface View : IView {
        fun updateAdvertisementCheckStateSuccess()
        fun updateAdvertisementCheckStateError(msg: String)
    }
    interface Presenter : IPresenter {
        fun updateAdvertisementCheckState(advertisementId: String)
    }
}
