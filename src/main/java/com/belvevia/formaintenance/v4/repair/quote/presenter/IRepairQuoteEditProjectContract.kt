/*
 * Pairs a presenter that loads bidding, last-offer and precise-item data with a view that shows
 * bidding details, shows a failure message or opens a diagnosis report. Each presenter call takes
 * an optional extra observer that defaults to null, while results meant for the screen go back
 * through the view callbacks.
 */
package com.belvevia.formaintenance.v4.repair.quote.presenter

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IRepairQuoteEditProjectContract {
    interface Presenter : IPresenter {
        /**
         * Callers may omit observer, since it defaults to null.
         */
        fun fetchBiddingDetails(orderNumber: String, observer: Observer<GetBiddingDetailsResponse>? = null)
        fun fetchLastOfferItem(observer: Observer<GetOfferDetailsResponse>? = null)
        fun fetchOfferPreciseItem(observer: Observer<GetRepairPreciseItemResponse>? = null)
    }

    interface View : IView {
        fun showBiddingDetails(info: RepairInfoDto)
        fun showBiddingDetailsError(message: String)
        /**
         * Receives the id that selects which diagnosis report to open.
         */
        fun gotoDiagnosisReport(diagnosticId: String)
    }
}
