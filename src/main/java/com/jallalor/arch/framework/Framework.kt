/*
 * Sets up the framework at application start. It returns early in LeakCanary's analyzer process.
 * Otherwise it installs LeakCanary, Common, Fragmentation and the skin library in that order,
 * passing the debug flag along.
 */
package com.jallalor.arch.framework

import android.app.Application

import com.jallalor.arch.common.Common
import com.jallalor.arch.framework.manager.LeakCanaryManager

import me.yokeyword.fragmentation.Fragmentation

import solid.ren.skinlibrary.SkinConfig

object Framework {

    fun init(application: Application, debug: Boolean) {
        // The LeakCanary analyzer runs in a separate process of the same app, so stopping here
        // keeps that process from running the full initialization.
        if (LeakCanaryManager.isInAnalyzerProcess(application)) return
        LeakCanaryManager.install(application, false)
        Common.init(application, debug)



            // 初始化页面管理
            Fragmentation.builder()
                    // 设置 fragment 管理器堆栈视图方式
                    .stackViewMode(Fragmentation.BUBBLE)
                    .debug(debug)
                    // 捕获异常
                    .handleException { it.printStackTrace() }.install()

        SkinConfig.setDebug(debug)
        SkinConfig.enableGlobalSkinApply()
        SkinConfig.setCanChangeFont(true)
        SkinConfig.setCanChangeStatusColor(true)


    }
}
