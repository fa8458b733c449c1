/*
 * Pairs the message center view and presenter. The presenter fetches bidding details and marks all
 * messages read, then reports back through the view. The view also supplies the progress view
 * shown during requests.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BidingDetailsBaseDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface MessageCenterContract {
    interface View : IView {
        fun getBiddingDetailsResponse(response: BidingDetailsBaseDto?)

        fun progressView(): ProgressView

        fun readAllMessageSuccess()
    }

    interface Presenter : IPresenter {
        fun fetchBiddingDetails(biddingNumber: String)

        fun readAllMessage();
    }
}
