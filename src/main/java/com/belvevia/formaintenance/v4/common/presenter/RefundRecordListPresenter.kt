/*
 * Loads the refund records for an order and sorts the outcome into three view states: records,
 * empty or error. A successful response with a null or empty list counts as empty, not as an
 * error. A failed response and a thrown error both go to getRefundRecordsError.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordsResp
import com.belvevia.formaintenance.v4.common.refund.RefundRecordListContract

class RefundRecordListPresenter : BasePresenterV4<RefundRecordListContract.View>(),
    RefundRecordListContract.Presenter {
    override fun getRefundRecords(orderNum: String) {
        mModel.getRefundRecords(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<RefundRecordsResp>() {
                override fun onNext(response: RefundRecordsResp) {
                    super.onNext(response)
                    if (response.isSuccess) {
                        // isNullOrEmpty covers both null and a zero-length list, so the !! below
                        // runs only after null has been ruled out.
                        if (!response.data.isNullOrEmpty()) {
                            // toMutableList hands the view a new mutable list rather than the
                            // response's own list.
                            mView?.getRefundRecordsSuccess(response.data!!.toMutableList())
                        } else {
                            mView?.getRefundRecordsEmpty()
                        }
                    } else {
                        mView?.getRefundRecordsError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getRefundRecordsError()
                }
            })
    }
}
