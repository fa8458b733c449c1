/*
 * Requests the insurance items for an order through the shared model and hands the view either the
 * item list or an error text. The request is subscribed with the presenter's lifecycle binding.
 * Every callback reaches the view through a nullable reference, so when no view is attached the
 * result is dropped.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle

class PreCasePresenterV4 : BasePresenterV4<PreCaseViewV4.View>(), PreCaseViewV4.Presenter {
    /**
     * 查询保险项目
     */
    override fun getInsuranceItems(orderNumber: String) {
        mModel
            .getInsuranceItems(orderNumber = orderNumber)
            .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabGetInsuranceItemsResponse>() {
                override fun onNext(t: GrabGetInsuranceItemsResponse) {
                    super.onNext(t)
                    // A response that arrives but is flagged unsuccessful is reported as an error
                    // carrying the server message, not as an empty list.
                    if (t.isSuccess) {
                        mView?.getInsuranceItemsSuccess(t.insuranceItems)
                    } else {
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        mView?.getInsuranceItemsError("" + t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getInsuranceItemsError(e.message + "")
                }
            })
    }

}
