/*
 * Turns the repair quote screen into a grab-order form for fixed-price jobs. create fills in the
 * order number, the service mode and an optional price. The view renames the next button, and
 * showTotal shows the total with a note that depends on the service mode. gotoBidding then opens
 * the fixed-price bidding screen.
 */
package com.belvevia.formaintenance.v4.repair.grab

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.ui.widget.NoPaddingTextView
import java.math.BigDecimal

/**
 * 类描述：抢单
 */
class RepairGrabFragment : RepairQuoteFragment() {

    companion object {
        /**
         * price is null when left out. title and thePrice are set again inside also, after init
         * has already given them the same values.
         */
        fun create(biddingNumber: String, serviceMode: String, price: String? = null): RepairGrabFragment {
            return RepairGrabFragment().also {
                it.biddingNumber = biddingNumber
                it.thePrice = ThePrice.FIXED
                it.price = price
                it.serviceMode = serviceMode
                it.title = "立即抢单"
            }
        }
    }

    init {
        title = "立即抢单"
        thePrice = ThePrice.FIXED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so this label replaces whatever the base layout set.
        view.findViewById<Button>(R.id.btNext).text = "提交"
    }

    /**
     * Only total is shown; materialTotal and workTotal are ignored. view!! throws if this is
     * called while the fragment has no view.
     */
    override fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal) {
        view!!.findViewById<NoPaddingTextView>(R.id.tvTotalPrice).text = "¥${total.scale(2)}"
        // Compares the serviceMode string with HomeDelivery's value. Any other value takes the
        // shorter note, which leaves out the home-service fee.
        if (serviceMode == ServiceMode.HomeDelivery.value) {
            view!!.findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text = "含材料费、工时费、上门服务费"
        } else {
            view!!.findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text = "含材料费、工时费"
        }
    }

    override fun gotoBidding() {
        // Opens a new RepairFixedBiddingFragment and passes this fragment's class and true to
        // startWithRoot.
        startWithRoot(RepairFixedBiddingFragment(), javaClass, true)
    }
}
