/*
 * Declares, for each insurance screen, a View the screen implements and a Presenter that loads its
 * data, in the View/Presenter pattern of IView and IPresenter. Every View declares one success and
 * one error callback for each Presenter method, and errors arrive as a nullable message.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 询价详情: the inquiry of an insurance bid.
 */
interface InsuranceBidDetailViewV4 {
    interface View : IView {
        fun getInsuranceDetailSuccess(data: CarInsuranceInfoDto?)
        fun getInsuranceDetailError(error: String?)
    }

    interface Presenter : IPresenter {
        /**
         * Same name as the method of InsuranceOrderDetailViewV4's presenter, but its result is a
         * CarInsuranceInfoDto rather than a CarInsuranceGrabDetailDto.
         */
        fun getInsuranceOrderDetail(orderNumber: String?)
    }
}

/**
 * 保险公司: the companies a quote can name.
 */
interface InsuranceCompanyViewV4 {
    interface View : IView {
        /**
         * The only success callback whose data is not nullable: a presenter must pass a list, even
         * if it is empty.
         */
        fun getAllInsuranceCompanySuccess(success: List<InsuranceCompanyBean>)
        fun getAllInsuranceCompanyError(error: String?)
    }

    interface Presenter : IPresenter {
        fun getAllInsuranceCompany()
    }
}

/**
 * 车险报价: the items of an inquiry, and the shop's earlier offer when it quotes again.
 */
interface InsuranceOfferPriceViewV4 {
    interface View : IView {
        fun getInsuranceItemsSuccess(preCaseBean: CarInsuranceInfoDto?)
        fun getInsuranceItemsError(error: String?)
        /**
         * These two callbacks have the same signatures as those of
         * InsuranceQuotedDetailPresenterV4.View, so one class can implement both.
         */
        fun fetchOfferDetailSuccess(data: GetOfferDetailsResponse?)
        fun fetchOfferDetailsError(error: String?)
    }

    interface Presenter : IPresenter {
        fun getInsuranceItems(orderNumber: String?)
        fun fetchOfferDetails(offerId: String?)
    }
}

/**
 * 车险订单详情
 */
interface InsuranceOrderDetailViewV4 {
    interface View : IView {
        fun getInsuranceOrderDetailSuccess(data: CarInsuranceGrabDetailDto?)
        fun getInsuranceOrderDetailError(error: String?)
    }

    interface Presenter : IPresenter {
        fun getInsuranceOrderDetail(orderNumber: String?)
    }
}

/**
 * 预报价: the insurance items asked for before quoting.
 */
interface PreCaseViewV4 {
    interface View : IView {
        fun getInsuranceItemsSuccess(preCaseBean: PreCaseBean?)
        fun getInsuranceItemsError(error: String?)
    }

    interface Presenter : IPresenter {
        /**
         * Unlike the other presenters, this one takes a non-null order number, so Kotlin callers
         * must pass a value.
         */
        fun getInsuranceItems(orderNumber: String)
    }
}

/**
 * 报价详情: an offer the shop has made.
 */
interface InsuranceQuotedDetailPresenterV4 {
    interface View : IView {
        fun fetchOfferDetailSuccess(data: GetOfferDetailsResponse?)
        fun fetchOfferDetailsError(error: String?)
    }

    interface Presenter : IPresenter {
        fun fetchOfferDetails(offerId: String?)
    }
}
