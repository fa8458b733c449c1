/*
 * Displays the static account-deletion notice layout, and the action bar's back button pops it off
 * the stack.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import kotlinx.android.synthetic.main.qd_frag_logout_account_notice.*

class LogoutAccountNoticeFragment : ReplaceFragmentV4() {
    override fun initRootView(): Any = R.layout.qd_frag_logout_account_notice

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        actionBar.setNavigationBack { pop() }
    }
}
