/*
 * Hosts one fragment handed in from any caller. start posts the fragment as a sticky EventBus
 * event and launches the activity. onCreate then reads that event and pushes the fragment onto
 * navigation. The activity also listens on EventBus and finishes itself on
 * Event.FINISH_SHOP_DETAIL.
 */
package com.belvevia.formaintenance.module.common.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.belvevia.formaintenance.app.getSticky
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.v4.base.AppBaseActivityV4

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LightActivity: AppBaseActivityV4() {

    companion object {

        fun start(context: Context, fragment: Fragment) {
            // It is posted before startActivity so that the sticky event already exists when
            // onCreate looks for it.
            ActivityStartArgs(fragment).postSticky()
            try {
                val intent = Intent(context, LightActivity::class.java)
                // This flag is needed when context is not an Activity, such as the application
                // context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // If there are no sticky args, no fragment is pushed.
        getSticky(ActivityStartArgs::class.java)?.let {
            navigation?.pushFragment(it.fragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MainThread(event: Event) {
        super.onEventMainThread(event)
        when(event) {
            Event.FINISH_SHOP_DETAIL -> finish()
            else->  Unit
        }
    }
}
