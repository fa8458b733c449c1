/*
 * Defines the contract for loading a bid's detail: view callbacks for success and error, plus a
 * request method taking an order number. The nested InsuranceOrderDetailPresenter combines the
 * presenter, view and base-presenter interfaces and gives a default body. That body fetches the
 * bidding details from the repository and sends the result to the view callbacks on the same
 * object. Dialog dismissal and the toast also go through that object.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.framework.mvp.IBaseView
import com.jallalor.framework.mvp.showToast

interface InsuranceBidDetailPresenter {

    interface IInsuranceBidDetailView : IBaseMvpView {
        fun getInsuranceDetailSuccess(data: CarInsuranceInfoDto?)
        fun getInsuranceDetailError(error: String?)
    }

    fun getInsuranceOrderDetail(orderNumber: String?)

    interface InsuranceOrderDetailPresenter :
        InsuranceBidDetailPresenter,
        InsuranceBidDetailPresenter.IInsuranceBidDetailView,
        IBaseMvpPresenter {
        override fun getInsuranceOrderDetail(orderNumber: String?) {
            // A null orderNumber throws here before any request is made.
            getRepository().fetchBiddingDetails(orderNumber = orderNumber!!)
                .simpleSubscribe(this, object : BaseObserver<GetBiddingDetailsResponse>(this as IBaseMvpView, null, null) {
                    override fun onNext(t: GetBiddingDetailsResponse) {
                        super.onNext(t)
                        dismissDialog()
                        // Passes on only the carInsuranceBiddingDetailsBase part of the response;
                        // a null data field throws at this point.
                        getInsuranceDetailSuccess(t.data!!.carInsuranceBiddingDetailsBase)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        // When the exception has no message, the template produces the text "null"
                        // for both the toast and the error callback.
                        showToast(this@InsuranceOrderDetailPresenter as IBaseView, "${e.message}")
                        getInsuranceDetailError("${e.message}")
                    }
                })
        }
    }
}
