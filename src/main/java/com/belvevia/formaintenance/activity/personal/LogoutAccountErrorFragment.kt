/*
 * Shows the reasons why the account cannot be logged out, one numbered row each, plus an exit
 * button. The caller hands over the list through setReasons before the view initialises.
 * onLazyInitView builds the rows from that list. The exit button calls the exist callback with an
 * empty string and then pops.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.user.LogoutAccountBean
import com.belvevia.formaintenance.widget.JbtActionBar
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class LogoutAccountErrorFragment : ReplaceFragmentV4() {

    /**
     * Optional callback set by the caller; exit invokes it with "" before popping.
     */
    var exist: ((String) -> Unit)? = null
    private var reasons: List<LogoutAccountBean>? = null

    override fun initRootView(): Any = R.layout.qd_frag_logout_account_error

    /**
     * Must be called before onLazyInitView runs; a later call stores the list but does not rebuild
     * the rows.
     */
    fun setReasons(data: List<LogoutAccountBean>?) {
        reasons = data
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // A null list leaves the container as inflated; an empty list clears it and adds nothing.
        reasons?.apply {
            requireView().findViewById<LinearLayout>(R.id.layoutReason).removeAllViews()
            forEachIndexed { index, item ->
                val view = LayoutInflater.from(activity).inflate(R.layout.qd_item_logout, null)
                // Numbering starts at 1, so index 0 is shown as "1".
                view.findViewById<TextView>(R.id.tvNo).text = (index + 1).toString()
                view.findViewById<TextView>(R.id.tvReason).text = this[index].reason
                this@LogoutAccountErrorFragment.requireView().findViewById<LinearLayout>(R.id.layoutReason).addView(view)
            }
        }

        requireView().findViewById<JbtActionBar>(R.id.actionBar).setNavigationBack { pop() }
        requireView().findViewById<TextView>(R.id.tvExist).setThrottleOnClickListener {
            exist?.invoke("")
            pop()
        }
    }
}
