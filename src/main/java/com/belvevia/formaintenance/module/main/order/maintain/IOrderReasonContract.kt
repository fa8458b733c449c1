package com.belvevia.formaintenance.module.main.order.maintain

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView

class IOrderReasonContract {

    /**
     * 拒接理由  取消理由
     *
     */
    interface IPresenter : IBaseMvpPresenter {
        /**
         * Both calls take the order id and the reason text given for it.
         */
        fun bRefusedOrder(oid: String, reason: String)
        fun bCancelOrder(oid: String, reason: String)
    }

    interface IView : IBaseMvpView {
        fun onSubmitSuccess(oid: String)
    }
}
