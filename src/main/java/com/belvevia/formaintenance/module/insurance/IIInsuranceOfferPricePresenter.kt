/*
 * Loads the insurance bidding details for an order and hands them to view callbacks. The outer
 * interface names the two operations, and the nested view interface names the success and error
 * callbacks. The nested presenter interface joins both with IBaseMvpPresenter, so one implementing
 * object both issues the request and receives its own results. getInsuranceItems passes the
 * repository stream to simpleSubscribe with an observer that forwards the response to
 * getInsuranceItemsSuccess or the failure message to getInsuranceItemsError.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetInsurancePublishDetailsResponse

interface IIInsuranceOfferPricePresenter {
    fun getInsuranceItems(orderNumber: String)
    fun quotedPrice()

    interface IInsuranceOfferPriceView : IBaseMvpView {
        fun getInsuranceItemsSuccess(preCaseBean: CarInsuranceInfoDto)
        fun getInsuranceItemsError(error: String?)
        fun quotedPriceSuccess()
        fun quotedPriceError(error: String?)

    }

    interface IInsuranceOfferPricePresenter : IIInsuranceOfferPricePresenter,
        IInsuranceOfferPriceView, IBaseMvpPresenter {
        // No quoting request is issued by default
        override fun quotedPrice() {}

        override fun getInsuranceItems(orderNumber: String) {
            simpleSubscribe(
                getRepository().fetchInsurancePublishDetails(orderNumber = orderNumber),
                this,
                object :
                    BaseObserver<GetInsurancePublishDetailsResponse>(this, null, null) {
                    override fun onNext(t: GetInsurancePublishDetailsResponse) {
                        super.onNext(t)
                        // Only the nested carInsuranceBiddingDetailsBase reaches the view, and the
                        // rest of the response body is dropped.
                        getInsuranceItemsSuccess(t.data.carInsuranceBiddingDetailsBase)

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The message can be null, which the nullable parameter of
                        // getInsuranceItemsError allows.
                        getInsuranceItemsError(e.message)
                    }

                }
            )

        }
    }
}
