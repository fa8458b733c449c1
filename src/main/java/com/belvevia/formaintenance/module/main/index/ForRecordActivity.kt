/*
 * Screen with a fixed title and a visible right-hand header button. Pressing that button opens the
 * bidding record screen, and reBack closes this screen. Both handlers take a View as click
 * callbacks do, and nothing in this class registers them.
 */
package com.belvevia.formaintenance.module.main.index

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class ForRecordActivity : AppBaseActivity() {

    override fun getContentViewLayout(): Int {
        return R.layout.act_forrecord
    }


    override fun afterSetContentView() {
        super.afterSetContentView()
        findViewById<TextView>(R.id.tv_title)!!.text = "竞价服务"
        findViewById<TextView>(R.id.tv_right)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right)!!.text = "参与的竞价"
    }


    fun reBack(view: View) {
        finish()
    }

    fun tvConfirm(view: View) {
        startActivity(Intent(frameWorkContext, BiddingRecordActivity::class.java))
    }


    companion object {
        fun launch(activity: Activity?) {
            // The caller's activity is asserted non-null, so a null argument fails here instead of
            // being ignored.
            val intent = Intent(activity, ForRecordActivity::class.java)
            activity!!.startActivity(intent)
        }
    }
}
