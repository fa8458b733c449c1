/*
 * Open container activity that shows one root fragment passed in a sticky ContainerActivityArgs
 * event. MvxActivity.startWithRoot opens this activity. start posts the event and launches the
 * activity in a new task, and onCreate consumes the event and loads the fragment into flContainer.
 * When tipClose is true, the back key first pops fragments and then asks for a second press before
 * finishing. The activity also keeps a list of attached fragments and logs its lifecycle points.
 */
package com.jallalor.arch.framework.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.Snackbar
import com.jallalor.arch.common.Common
import com.jallalor.arch.framework.R
import com.jallalor.arch.framework.event.ContainerActivityArgs
import com.jallalor.arch.framework.extension.consumeSticky
import com.jallalor.arch.framework.extension.postSticky
import com.jallalor.arch.framework.fragment.SkinSupportFragment
import com.jallalor.arch.framework.interfaces.NoneStackFragTag
import com.jallalor.arch.framework.prestenter.IPresenter
import com.orhanobut.logger.Logger

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus

// activity_container，activity容器
open class WhiteContainerActivity : MvxActivity<IPresenter>() {
    override fun contentView(): Any {
        return R.layout.activity_container
    }


    init {
        Logger.d("WhiteContainerActivity init:$this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        consumeSticky<ContainerActivityArgs>()?.let {


            it.fragment?.let {
//                 加载根fragment
                loadRootFragment(R.id.flContainer, it)
            }

        }
    }

    /**
     * Android calls this overload only for activities declared with a persistable mode. The
     * single-argument onCreate above loads the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        Logger.d("WhiteContainerActivity  onCreate:persistentState")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("WhiteContainerActivity  onDestroy:${System.currentTimeMillis()}")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d("context.startActivity:onNewIntent")
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    var tipClose = false
    val fragments: ArrayList<SkinSupportFragment> = ArrayList<SkinSupportFragment>()


    /**
     * Built lazily because window.decorView is not available until the activity is attached.
     */
    val snackBar: Snackbar by lazy<Snackbar> {

        Snackbar.make(window.decorView, "再按一次退出程序哦~", Snackbar.LENGTH_LONG)
    }

    override fun onBackPressedSupport() {
        // Example: with 2 back-stack entries, a press pops one. With 1 entry, the first press
        // shows the snackbar, and a second press while it is still visible finishes the activity.
        // When tipClose is false, the default handling applies.
        if (tipClose) {

            if (supportFragmentManager.backStackEntryCount > 1) pop()
            else if (!snackBar.isShown) {
                snackBar.show()
            } else {
                ActivityCompat.finishAfterTransition(this)


                application.onTerminate()
            }
        } else super.onBackPressedSupport()
    }

    fun attachFrag(fragment: SkinSupportFragment) {
        // Fragments implementing NoneStackFragTag are never tracked. detachFrag removes by
        // equality and does nothing if the fragment is absent.
        if (fragment !is NoneStackFragTag) fragments.add(fragment)
    }

    fun detachFrag(fragment: SkinSupportFragment) {
        fragments.remove(fragment)
    }

    companion object {
        /**
         * postSticky的数据在启动的Activity中消费
         * context默认值为Common.appContext
         */
        fun start(fragment: ISupportFragment, context: Context = Common.appContext) {
            postSticky(ContainerActivityArgs(fragment))

            try {
                val intent = Intent()
                intent.setClass(context, WhiteContainerActivity::class.java)

                // NEW_TASK is needed because the default context is the application context and
                // not an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK//创建一个新栈
                context.startActivity(intent)
                Logger.d("context.startActivity:$context->$fragment")
                EventBus.getDefault().getStickyEvent(ContainerActivityArgs::class.java)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
