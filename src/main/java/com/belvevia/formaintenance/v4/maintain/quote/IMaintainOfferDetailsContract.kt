/*
 * MVP contract for viewing a quote's details, in which the presenter loads an offer by id and the
 * view receives either the offer info or a failure signal.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOfferInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

/**
 * description :参与报价页面-查看报价明细页面MVP-View
 */
interface IMaintainOfferDetailsContract {

    /**
     * fetchOfferDetails takes an optional observer that defaults to null, so callers may pass only
     * the offer id.
     */
    interface Presenter : IPresenter {
        /**
         * 加载报价内容
         */
        fun fetchOfferDetails(offerId: String, observer: Observer<GetOfferDetailsResponse>? = null)
    }

    interface View : IView {

        /**
         * 加载报价内容成功
         */
        fun showOfferDetails(info: MaintainOfferInfoDto)

        /**
         * 加载报价内容失败
         */
        fun showOfferDetailsErorr()
    }
}
