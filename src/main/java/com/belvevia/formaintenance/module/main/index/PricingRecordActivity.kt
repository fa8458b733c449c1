/*
 * Screen with a fixed title whose right-hand header button is hidden; its only action is reBack,
 * which closes it. launch starts it from a caller activity that must not be null.
 */
package com.belvevia.formaintenance.module.main.index

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class PricingRecordActivity : AppBaseActivity() {


    override fun getContentViewLayout(): Int {
        return R.layout.act_priceing_record
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        findViewById<TextView>(R.id.tv_title)!!.text = "定价服务"
        // GONE rather than INVISIBLE, so the hidden button also takes no space in the header.
        findViewById<TextView>(R.id.tv_right)!!.visibility = View.GONE
    }

    fun reBack(view: View) {
        finish()
    }

    companion object {
        fun launch(activity: Activity?) {
            val intent = Intent(activity, PricingRecordActivity::class.java)
            activity!!.startActivity(intent)
        }
    }
}
