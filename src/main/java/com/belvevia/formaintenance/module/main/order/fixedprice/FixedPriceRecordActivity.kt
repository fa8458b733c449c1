/*
 * Shows the fixed-price order record screen: it inflates its layout, sets the header title, hides
 * the header's right-hand view, and closes on reback.
 */
package com.belvevia.formaintenance.module.main.order.fixedprice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class FixedPriceRecordActivity : AppBaseActivity() {

    override fun getContentViewLayout(): Int {
        return R.layout.act_fixedprice_record
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        // Both lookups use !!, so the layout must contain tv_title and tv_right.
        findViewById<TextView>(R.id.tv_title)!!.text = "定价订单"
        findViewById<TextView>(R.id.tv_right)!!.visibility = View.GONE

    }

    companion object {
        /**
         * The caller must pass a non-null activity; the screen starts with no extra data.
         */
        fun launch(activity: Activity?) {
            val intent = Intent(activity, FixedPriceRecordActivity::class.java)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Takes a View so it can be bound as a click handler; the argument is unused.
     */
    fun reback(view: View) {
        finish()
    }
}
