/*
 * Pairs a presenter that requests bidding details by order number with a view that shows the
 * repair info or an error message, or opens a diagnosis report.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IRepairBiddingDetailsContract {

    interface Presenter : IPresenter {
        /**
         * The observer defaults to null, so callers may pass only the order number.
         */
        fun fetchBiddingDetails(orderNumber: String, observer: Observer<GetBiddingDetailsResponse>? = null)
    }

    interface View : IView {
        fun showBiddingDetails(info: RepairInfoDto)

        fun showBiddingDetailsError(message: String)

        fun gotoDiagnosisReport(diagnosticId: String)
    }
}
