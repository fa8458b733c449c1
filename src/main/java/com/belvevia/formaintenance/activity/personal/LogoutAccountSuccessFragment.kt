/*
 * Shows a confirmation screen after an account is logged out, where both the action bar's back
 * button and the tvExist view post Event.SETPWD_GOTO_ACCOUNT on the EventBus and then pop this
 * fragment.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.widget.JbtActionBar
import com.jallalor.arch.common.extension.setThrottleOnClickListener

import org.greenrobot.eventbus.EventBus

class LogoutAccountSuccessFragment:ReplaceFragmentV4(){
    override fun initRootView(): Any? {
        return R.layout.qd_frag_logout_account_success
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Both exits run the same two steps in this order, so the event is posted while this
        // fragment is still on the back stack.
        requireView().findViewById<JbtActionBar>(R.id.actionBar).setNavigationBack {
            EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
            pop()
        }
        requireView().findViewById<TextView>(R.id.tvExist).setThrottleOnClickListener {
            EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
            pop()
        }
    }
}
