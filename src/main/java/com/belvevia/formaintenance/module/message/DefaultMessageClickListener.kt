/*
 * Routes a tapped message to a screen chosen by its skipType. Types "1", "2" and "3" open an order
 * fragment, "4" opens an evaluation fragment, and any other value shows a toast. As a singleton it
 * serves as the default listener of MessageAdapter. The id argument is never read.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.OnMessageClickListener
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.v4.common.EvaluateFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.jallalor.arch.framework.activity.AccentContainerActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.framework.showToast

internal object DefaultMessageClickListener : OnMessageClickListener {
    override fun onMessageClick(id: Int, data: OrderInfo) {
        when (data.skipType) {
            "1", "2", "3"-> {
                // A null serviceModule becomes an empty string, and the last argument is always
                // the fixed value 1.
                AccentContainerActivity.start(CommonOrderFragment.create(
                        data.serviceModule ?: "",
                        data.biddingNumber,
                        data.biddingId,
                        data.orderNum,
                        1
                ).apply {
                    // The theme is set inside apply, so it is already in place before the
                    // container activity hosts the fragment.
                    style {
                        setStyle(R.style.AppThemeV4_Light)
                    }
                })
            }
            "4" -> {//评价
                AccentContainerActivity.start(EvaluateFragment().apply {
                    // A null order number is passed as an empty string.
                    setOrderNumData(data.orderNum ?: "")
                })
            }
            else -> {
                // This also covers a null skipType, since null matches none of the branches.
                showToast("暂未开通此消息")
            }
        }
    }
}
