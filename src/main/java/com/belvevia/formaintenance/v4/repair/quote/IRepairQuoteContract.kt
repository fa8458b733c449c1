/*
 * Defines the presenter and view roles for the repair quote screen, where offer items are added,
 * removed and totalled, an offer is posted, employees are looked up, and the flow moves on to a
 * diagnosis report, discount, home delivery or bidding step.
 */
package com.belvevia.formaintenance.v4.repair.quote

import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Fault
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer
import java.math.BigDecimal

interface IRepairQuoteContract {
    interface Presenter : IPresenter {
        fun addOfferItem()
        fun removeOfferItem(position: Int)
        /**
         * The fetch and post calls take an optional observer that defaults to null.
         */
        fun fetchLastOfferItem(observer: Observer<GetOfferDetailsResponse>? = null)
        fun fetchOfferPreciseItem(observer: Observer<GetRepairPreciseItemResponse>? = null)
        /**
         * Takes the same offer info and item list arguments that the view's postBiddingOffer
         * receives.
         */
        fun postBiddingOffer(offerInfo: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>, observer: Observer<BiddingOfferResponse>? = null)
        fun calcTotal()
        fun nextStep()
        fun getEmployeeList(userName: String)
        /**
         * offerId is nullable, so binding can be requested with only a bidding number and a price.
         */
        fun bindData(biddingNumber: String, offerId: String?, thePrice: ThePrice)
        /**
         * The callback takes a UserAddress and may be null.
         */
        fun fetchBiddingDetails(orderNumber: String, result: ((UserAddress) -> Unit)?)
    }

    interface View : IView {
        /**
         * The optional callback is typed to take a RepairOfferItemDto.
         */
        fun addOfferItem(item: RepairOfferItemDto, addSuccess: ((RepairOfferItemDto) -> Unit)?)
        fun removeOfferItem(position: Int)
        fun showBottomItem(items: List<RepairOfferItemDto>)
        fun showOfferItem(items: List<RepairOfferItemDto>)
        fun showDefProjectName(faultItems: List<Fault>)
        /**
         * The grand total arrives alongside separate material and work totals, all as BigDecimal.
         */
        fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal)
        fun postBiddingOffer(offerInfo: RepairQuoteOfferInfo, items: List<RepairOfferItemDto>)
        fun gotoDiagnosisReport(diagnosticId: String)
        fun getEmployeeListSuccess(data: MutableList<EmployeeBean>)
        fun getEmployeeListError(message: String)
        fun gotoDiscount(thePrice: ThePrice, serviceMode: String, items: List<RepairOfferItemDto>, offerInfo: RepairQuoteOfferInfo)
        /**
         * Unlike gotoDiscount, this step takes a visit cost and user address instead of the offer
         * info.
         */
        fun gotoHomeDelivery(thePrice: ThePrice, serviceMode: String, items: List<RepairOfferItemDto>, visitInfo: VisitCost, userAddress: UserAddress)
        fun gotoBidding()
        fun showBiddingDetails(info: RepairInfoDto)
        fun showBiddingDetailsError(message: String)
    }
}
