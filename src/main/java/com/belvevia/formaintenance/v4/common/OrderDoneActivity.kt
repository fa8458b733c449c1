/*
 * Screen that hosts OrderDoneFragment: the companion launch starts it from any activity and does
 * nothing when that activity is null, and onCreate puts the fragment into the flContainer view.
 */
package com.belvevia.formaintenance.v4.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.activity.WhiteContainerActivity

/**
 * 扫码结单：承载 OrderDoneFragment，进入即打开结单码扫描
 */
class OrderDoneActivity : WhiteContainerActivity() {

    companion object {
        fun launch(activity: Activity?) {
            activity?.startActivity(Intent(activity, OrderDoneActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadRootFragment(R.id.flContainer, OrderDoneFragment())
    }
}
