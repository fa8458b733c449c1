package com.belvevia.formaintenance.v4.common.refund

import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface RefundRecordListContract {

    interface View : IView {
        fun getRefundRecordsSuccess(data: MutableList<RefundRecordBean>)
        /**
         * Kept apart from success so the fragment can show an empty view instead of a blank list.
         */
        fun getRefundRecordsEmpty()
        fun getRefundRecordsError()
    }

    interface Presenter : IPresenter {

        fun getRefundRecords(orderNum: String)

    }

}
