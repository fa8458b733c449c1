/*
 * Defines the contract between a screen that obtains a knot code and the logic that turns that
 * code into an order. The view's default methods open the manual-input or scanner screen under
 * REQ_KNOT_CODE. The result comes back through handleOnActivityResult, which then drives
 * checkCodeGetOrder and either showOrder or showErrorRQcoder.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.content.Intent
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderByCheckCodeDot
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeInput
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.jallalor.arch.common.interfacedef.IStartActivityAble

/**
 * @Description: 订单打结扫码相关逻辑
 */
/**
 * Request code of the knot-code input and scanner screens.
 */
const val REQ_KNOT_CODE = 1000

interface IKnotCodeContract {

    interface Presenter : IBaseMvpPresenter {

        /**
         * 获取订单
         */
        fun checkCodeGetOrder(knotCode: String)

        /**
         * Receives the host's onActivityResult arguments so that results tagged REQ_KNOT_CODE can
         * be handled.
         */
        fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    interface View : IBaseMvpView {
        fun showOrder(knotCode: String, orderInfo: GetOrderByCheckCodeDot)

        /**
         * Receives the rejected code itself, not a message.
         */
        fun showErrorRQcoder(result: String)

        /**
         * The view passed in must also implement IStartActivityAble, or the cast throws
         * ClassCastException.
         */
        fun gotoKnotCodeInput(view: IBaseMvpView) {
            navigateKnotCodeInput(view as IStartActivityAble, REQ_KNOT_CODE)
        }

        fun gotoKnotCodeScanner(view: IBaseMvpView) {
            navigateKnotCodeScanner(view as IStartActivityAble, REQ_KNOT_CODE, "")
        }
    }
}
