/*
 * Declares the contract between the repair offer details screen and its presenter. The presenter
 * fetches an offer by its id and can report to an optional observer. The view displays the
 * resulting RepairOfferInfoDto.
 */
package com.belvevia.formaintenance.v4.repair.offerdetails

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferInfoDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IRepairOfferDetailsContract {

    interface Presenter : IPresenter {

        fun fetchOfferDetails(offerId: String, observer: Observer<GetOfferDetailsResponse>? = null)
    }

    interface View : IView {

        fun showOfferDetails(info: RepairOfferInfoDto)
    }
}
