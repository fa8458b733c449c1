/*
 * Supplies default knot-code logic to any class that is both the knot-code view and its presenter.
 * An activity result tagged REQ_KNOT_CODE yields a code. A code with an accepted prefix is looked
 * up through the repository and its order goes to showOrder, while any other non-empty code goes
 * to showErrorRQcoder.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.app.Activity
import android.content.Intent
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.CheckCodeGetOrderResp
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult

interface KnotCodeProtocol : IKnotCodeContract.View, IKnotCodeContract.Presenter {

    override fun checkCodeGetOrder(knotCode: String) {
        simpleSubscribe(
            repository.checkCodeGetOrder(
                checkCode = knotCode
            ), this, object : BaseObserver<CheckCodeGetOrderResp>(this, "正在获取订单...") {

                // The base observer's handling runs first; a response without orderInfo shows
                // nothing.
                override fun onNext(t: CheckCodeGetOrderResp) {
                    super.onNext(t)
                    t.orderInfo?.let {
                        showOrder(knotCode, it)
                    }
                }
            })
    }

    override fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_KNOT_CODE -> {
                    // A null result or an empty string ends here silently. For example, "B123" is
                    // looked up and "A9" is rejected. "b123" is rejected too, because the prefix
                    // check is case-sensitive.
                    getKnotCodeResult(data)?.apply {
                        if (length > 0) {
                            // Only codes with a known prefix are looked up
                            if (startsWith("B") || startsWith("X") || startsWith("J") || startsWith("P")) {
                                checkCodeGetOrder(this)
                            } else {
                                showErrorRQcoder(this)
                            }
                        }
                    }
                }
            }
        }
    }


}
