/*
 * Shows the bidding orders screen. launch starts it from the given activity, and once the layout
 * is set, the title text is filled in and the right-hand toolbar text is hidden.
 */
package com.belvevia.formaintenance.module.main.order.bidding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class BiddingOrderActivity : AppBaseActivity() {
    companion object {
        fun launch(activity: Activity?) {
            val intent = Intent(activity, BiddingOrderActivity::class.java)
            activity!!.startActivity(intent)
        }
    }
    override fun getContentViewLayout(): Int {
        return R.layout.act_bidding_order
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        findViewById<TextView>(R.id.tv_title)!!.text="竞价订单"
        findViewById<TextView>(R.id.tv_right)!!.visibility=View.GONE
    }
    /**
     * Takes a View so it can serve as a click handler; it closes the screen.
     */
    fun reBack(view: View) {
        finish()
    }
}
