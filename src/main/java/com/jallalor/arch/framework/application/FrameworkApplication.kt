/*
 * Holds app-wide setup for a MultiDexApplication that it does not extend. onCreate stores itself
 * in the companion's frameworkApp and the given application in app, initialises SkinManager, and
 * runs the onCreateMainProcess hook only on the main process. onTerminate, which exit also calls,
 * finishes the activities in ActManager's list and then runs onTerminateMainProcess, again only on
 * the main process. onCreate must run before onTerminate, because onTerminate dereferences app
 * with !!.
 */
package com.jallalor.arch.framework.application

import android.app.Activity
import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.jallalor.arch.common.extension.isOnMainProcess

import java.util.LinkedList

import solid.ren.skinlibrary.loader.SkinManager

open class FrameworkApplication {

    var app: MultiDexApplication? = null
    /**
     * 前台activity
     */
    var topActivity: Activity? = null
        private set

    /**
     * 前台activity
     *
     * @param resumedAct
     */
    fun setTopActivity(resumedAct: Activity) {
        this.topActivity = resumedAct
    }

    fun onCreate(application: MultiDexApplication){
        frameworkApp = this
        app = application
        SkinManager.getInstance().init(application)
        if (application.isOnMainProcess())
            onCreateMainProcess()
    }

    /**
     * 退出app关闭所有activity
     */
    fun finishAllActivity() {
        if (ActManager.getInstance().activityLinkedList != null) {
            for (activity in ActManager.getInstance().activityLinkedList) {
                activity.finish()
            }
        }
        // Emptying the list after finishing each activity keeps a later call from finishing them
        // again.
        ActManager.getInstance().activityLinkedList.clear()
    }

    open fun onCreateMainProcess(){

    }

    fun onTerminate() {
        if (app!!.isOnMainProcess()) {
            finishAllActivity()
            onTerminateMainProcess()
        }
    }

    open fun onTerminateMainProcess(){

    }

    /**
     * 退出app: the same as the application's termination
     */
    fun exit() {
        onTerminate()
    }

    open fun attachBaseContext(base: Context?){
        MultiDex.install(app)
    }

    companion object {
        var frameworkApp: FrameworkApplication? = null

        @JvmStatic
        @JvmName("frameworkApp")
        fun getFrameworkApp(): FrameworkApplication? = frameworkApp
    }
}
