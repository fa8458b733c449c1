/*
 * Container activity without a dimmed backdrop, used to show a fragment as a dialog. start posts
 * the fragment as a sticky ContainerActivityArgs event before launching, so the event is already
 * waiting when the activity is created. onCreate applies the drawer theme before super.onCreate
 * and fixes portrait orientation below API 26.
 */
package com.belvevia.formaintenance.v4.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.statebar.StatusBarUtil
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.event.ContainerActivityArgs
import com.jallalor.arch.framework.extension.postSticky
import com.orhanobut.logger.Logger

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus

/**
 * @desc: 幕布去除的Activity
 * @usage: 用于Dialog弹出显示
 */

class DialogWhiteActivity : WhiteContainerActivity() {

    companion object {
        fun start(fragment: ISupportFragment, context: Context = Common.appContext) {
            postSticky(ContainerActivityArgs(fragment))
            try {
                val intent = Intent()
                intent.setClass(context, DialogWhiteActivity::class.java)
                // NEW_TASK is needed because the default context is the application context, which
                // cannot start an activity without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                Logger.d("context.startActivity:" + context + "->" + fragment)
                EventBus.getDefault().getStickyEvent(ContainerActivityArgs::class.java)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.DrawerLayout_APPTheme)//注意点,加上主题setTheme
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < 26) {//8.0透明主题的activity不能固定方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT// 竖屏
        }
        //实现黑色状态栏字体
        StatusBarUtil.statusBarLightMode(this)
    }

}
