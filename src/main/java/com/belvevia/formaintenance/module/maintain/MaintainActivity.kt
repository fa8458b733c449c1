/*
 * Opens the maintenance list by pushing a new MaintainListFragment as soon as the activity is
 * created. The class itself is marked deprecated.
 */
package com.belvevia.formaintenance.module.maintain

import android.os.Bundle

import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.module.maintain.schemelist.MaintainListFragment

/**
 * 保养主页
 */
@Deprecated(message = "不再使用该Activity去承载")
class MaintainActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showMaintainList()
    }

    fun showMaintainList() {
        val fragment = MaintainListFragment()
        // Because of the safe call, nothing is pushed when navigation is null.
        navigation?.pushFragment(fragment)
    }
}
