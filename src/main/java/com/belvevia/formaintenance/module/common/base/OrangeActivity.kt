/*
 * Hosts one fragment handed over the same way as LightActivity: start posts it as a sticky
 * EventBus event before launching, and onCreate pushes it onto navigation. Unlike LightActivity,
 * it has no event subscriber and does not finish on Event.FINISH_SHOP_DETAIL.
 */
package com.belvevia.formaintenance.module.common.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.belvevia.formaintenance.app.getSticky
import com.belvevia.formaintenance.app.postSticky

import org.greenrobot.eventbus.EventBus

class OrangeActivity: AppBaseActivity() {
    companion object {
        fun start(context: Context, fragment: Fragment) {
            ActivityStartArgs(fragment).postSticky()
            try {
                val intent = Intent(context, OrangeActivity::class.java)
                // This flag lets the launch work from a non-Activity context, and an
                // ActivityNotFoundException is only logged.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSticky(ActivityStartArgs::class.java)?.let {
            navigation?.pushFragment(it.fragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
