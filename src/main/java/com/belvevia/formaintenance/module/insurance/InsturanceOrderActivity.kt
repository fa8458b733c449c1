/*
 * Hosts the insurance order screen: on creation it pushes a new InsturanceOrderFragment through
 * navigation, and if navigation is null nothing is shown.
 */
package com.belvevia.formaintenance.module.insurance

import android.os.Bundle

import com.belvevia.formaintenance.module.common.base.AppBaseActivity

class InsturanceOrderActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigation?.pushFragment(InsturanceOrderFragment())
    }
}
