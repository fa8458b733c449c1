/*
 * Shows one root fragment that is handed over through a sticky event. start posts
 * ContainerActivityArgs and then launches this activity in a new task. onCreate consumes the event
 * and loads its fragment into flContainer. The event must be posted before the activity is
 * created, and no presenter is used.
 */
package com.jallalor.arch.framework.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jallalor.arch.common.Common
import com.jallalor.arch.framework.R
import com.jallalor.arch.framework.event.ContainerActivityArgs
import com.jallalor.arch.framework.extension.consumeSticky
import com.jallalor.arch.framework.extension.postSticky
import com.jallalor.arch.framework.prestenter.IPresenter

import me.yokeyword.fragmentation.ISupportFragment

// activity_container，activity容器
class AccentContainerActivity : MvxActivity<IPresenter>() {
    override fun contentView(): Any {
        return R.layout.activity_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If no sticky args are pending, or the args hold no fragment, nothing is loaded and the
        // container stays empty.
        consumeSticky<ContainerActivityArgs>()?.let {


            it.fragment?.let {
//                 加载根fragment
                loadRootFragment(R.id.flContainer, it)
            }

        }
    }

    override fun createPresenter(): IPresenter? {
        return null
    }


    companion object {
        /**
         * postSticky的数据在启动的Activity中消费
         * context默认值为Common.appContext
         */
        fun start(fragment: ISupportFragment, context: Context = Common.appContext) {
            postSticky(ContainerActivityArgs(fragment))

            try {
                val intent = Intent(context, AccentContainerActivity::class.java)
                // The default context is the application context, and Android requires NEW_TASK to
                // start an activity from a non-activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK//创建一个新栈
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // A failed launch is only printed. The sticky event has already been posted and
                // stays unconsumed.
                e.printStackTrace()
            }
        }
    }
}
