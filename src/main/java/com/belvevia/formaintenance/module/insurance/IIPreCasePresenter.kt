/*
 * Declares the contract for fetching an order's insurance items. The nested presenter interface
 * gives getInsuranceItems a default body that subscribes to the repository call and passes the
 * response or the error message to the view callbacks. Because the presenter type also extends the
 * view type, one implementing class both starts the request and receives its result.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean

interface IIPreCasePresenter {

    fun getInsuranceItems(orderNumber: String)

    interface IPreCaseView : IBaseMvpView {
        fun getInsuranceItemsSuccess(preCaseBean: PreCaseBean?)
        fun getInsuranceItemsError(error: String?)
    }

    interface IPreCasePresenter : IIPreCasePresenter, IPreCaseView, IBaseMvpPresenter {

        /**
         * On success the view gets t.insuranceItems, which may be null. On failure it gets
         * e.message, which may also be null. In both cases the BaseObserver handler runs before
         * the view callback.
         */
        override fun getInsuranceItems(orderNumber: String) {
            simpleSubscribe(repository.getInsuranceItems(
                orderNumber = orderNumber
            ), this, object : BaseObserver<GrabGetInsuranceItemsResponse>(this, null, null) {
                override fun onNext(t: GrabGetInsuranceItemsResponse) {
                    super.onNext(t)
                    getInsuranceItemsSuccess(t.insuranceItems)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    getInsuranceItemsError(e.message)
                }
            })
        }
    }
}
