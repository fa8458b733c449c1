/*
 * Hosts the new-scheme screen by pushing a NewMaintainFragment onto the navigation stack when the
 * activity is created; if navigation is null, nothing is pushed.
 */
package com.belvevia.formaintenance.module.maintain.newscheme

import android.os.Bundle
import com.belvevia.formaintenance.module.common.base.AppBaseActivity

/**
 *Description :功 能:新方案的Activity
 */
class NewMaintainSchemeActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val newSchemeFragment = NewMaintainFragment()
        navigation?.pushFragment(newSchemeFragment)
    }
}
