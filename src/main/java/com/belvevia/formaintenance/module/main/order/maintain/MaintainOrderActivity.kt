package com.belvevia.formaintenance.module.main.order.maintain

import android.os.Bundle

import com.belvevia.formaintenance.module.common.base.AppBaseActivity

/**
 * 维修订单列表
 */
class MaintainOrderActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is a fragment pushed on the navigation. If getNavigation returns null, nothing
        // is shown.
        showMaintainOrderFragment()
    }


    fun showMaintainOrderFragment() {
        val frag = MaintainOrderFragment()
        this.navigation.pushFragment(frag)
    }
}
