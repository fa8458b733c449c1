/*
 * Defines the contract between the order-detail screen and its presenter. The presenter loads by a
 * bidding number plus an optional offer id and order number, and exposes one Observable fetcher
 * for each of the three detail kinds. The view receives the three results together in a single
 * success call, or gets one error call.
 */
package com.belvevia.formaintenance.v4.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BidingDetailsBaseDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferDetailsBaseDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observable

interface CommonOrderContract {

    interface View : IView {

        /**
         * Any argument may be null; the fragment implementation skips the section for each null
         * argument and shows only what arrived.
         */
        fun loadSuccess(bindingInfo: BidingDetailsBaseDto?, offerInfo: OfferDetailsBaseDto?, orderInfo: GrabOrderDetailsResponse?)
        fun loadError()
    }

    interface Presenter : IPresenter {

        /**
         * The bidding number is non-null, so the fragment passes an empty string when it has none.
         */
        fun loadData(bindingNum: String, offerId:String?, orderNumber: String?)

        fun fetchOfferDetails(offerId: String):Observable<GetOfferDetailsResponse>

        fun fetchBiddingDetails(bindingNum: String): Observable<GetBiddingDetailsResponse>

        fun fetchGrabOrderDetails(orderNum: String): Observable<GrabOrderDetailsResponse>
    }
}
